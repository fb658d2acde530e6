package project.sirui.commonlib.utils;

/**
 * The app's ConvertUtils under the libraries' name.
 */
public class ConvertUtils extends project.sirui.saas.ypgj.utils.ConvertUtils {
}
