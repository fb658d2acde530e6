/*
 * Declares two close overloads annotated for WebView script access, plus doNothing, each with an
 * empty body.
 */
package project.sirui.saas.ypgj.ui.web;

import android.webkit.JavascriptInterface;

public class JsInterface {
    
    @JavascriptInterface
    public void close() {
    }

    @JavascriptInterface
    public void close(String type) {
    }

    public void doNothing() {

    }
}
