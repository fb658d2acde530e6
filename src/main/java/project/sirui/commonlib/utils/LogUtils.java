/*
 * Debug and error logging with a tag chosen by the caller, forwarded with the same tag and message
 * to the app's LogUtils.
 */
package project.sirui.commonlib.utils;

/**
 * Log with an explicit tag; the app's LogUtils does the work.
 */
public class LogUtils {

    public static void dTag(String tag, String msg) {
        project.sirui.saas.ypgj.utils.LogUtils.dTag(tag, msg);
    }

    public static void eTag(String tag, String msg) {
        project.sirui.saas.ypgj.utils.LogUtils.eTag(tag, msg);
    }
}
