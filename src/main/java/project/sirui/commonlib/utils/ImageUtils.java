package project.sirui.commonlib.utils;

/**
 * The app's ImageUtils under the libraries' name.
 */
public class ImageUtils extends project.sirui.saas.ypgj.utils.ImageUtils {
}
