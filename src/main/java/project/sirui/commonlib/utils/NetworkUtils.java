package project.sirui.commonlib.utils;

/**
 * The app's NetworkUtils under the libraries' name.
 */
public class NetworkUtils extends project.sirui.saas.ypgj.utils.NetworkUtils {
}
