/*
 * Checks that the web screen for the 有备 service loads the server's /ubei/saas address with a
 * token, whether it is opened from the main tab or from a part's detail menu. webView() finds the
 * WebView whose last loaded URL the Robolectric shadow reports.
 */
package project.sirui.ubeilib;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

import project.sirui.epclib.PartCheckTest;
import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.ui.checkpart.activity.PartDetailActivity;
import project.sirui.ubeilib.activity.SaasWebActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 有备 tab opens the UBei site with the server's sign-in address. */
public class SaasWebActivityTest extends AppTestCase {

    /**
     * Searches depth-first in child order and returns the first WebView found, or null when the
     * tree has none. A view that is not a group ends the loop at once.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void ubeiTabLoadsTheAuthAddress() {
        MainActivity main = login();
        tab(main, "有备");
        SaasWebActivity web = next(main, SaasWebActivity.class);
        String url = shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // Only the prefix is checked, not the token's value.
        assertTrue(url, url.startsWith(server.url() + "/ubei/saas?token="));
        assertTrue(texts(web.getWindow().getDecorView()).contains("有备"));
    }

    @Test
    public void partDetailsUbeiStockSearchesThePartsCode() {
        // The entry is picked from the dialog that is still up after partDetail() returns.
        PartDetailActivity detail = PartCheckTest.partDetail();
        row(dialog().findViewById(project.sirui.saas.ypgj.R.id.recycler_view), "有备库存");
        SaasWebActivity web = next(detail, SaasWebActivity.class);
        String url = shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // The part code must come last, as the oeCode parameter after the token.
        assertTrue(url, url.startsWith(server.url() + "/ubei/saas?token=") && url.endsWith("&oeCode=06L115562B"));
    }
}
