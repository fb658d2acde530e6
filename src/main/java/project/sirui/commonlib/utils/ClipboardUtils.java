/*
 * Forwards the text unchanged to the app's ClipboardUtils.copyText.
 */
package project.sirui.commonlib.utils;

/**
 * Clipboard; the app's ClipboardUtils does the work.
 */
public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        project.sirui.saas.ypgj.utils.ClipboardUtils.copyText(text);
    }
}
