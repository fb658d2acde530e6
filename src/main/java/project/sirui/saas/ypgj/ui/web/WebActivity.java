/*
 * Opens a URL either in an in-app WebView screen or, for non-network URLs, through an ACTION_VIEW
 * intent; the startH5 overloads prefix the configured ERP H5 base. Every start overload funnels
 * into the four-argument start, which picks the fragment or the activity as launcher and asks for
 * a result only when the request code is not -1. Before loading, the screen copies the first
 * stored cookie into the WebView cookie store. WebViewClient callbacks set the isLoading flag,
 * which decides between content and an error view with retry. Page script can close the screen,
 * return a string result or go to the main screen.
 */
package project.sirui.saas.ypgj.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.List;

import okhttp3.Cookie;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

/**
 * 打开网页
 */
public class WebActivity extends BaseTitleActivity {

    /**
     * The configured base and url are joined by plain string concatenation.
     */
    public static void startH5(Activity activity, String url) {
        WebActivity.start(activity, FlutterManager.getConfig().getFrontServices().getErpH5() + url);
    }

    public static void startH5(Fragment fragment, String url) {
        WebActivity.start(fragment, FlutterManager.getConfig().getFrontServices().getErpH5() + url);
    }

    public static void startH5(Fragment fragment, String url, int requestCode) {
        WebActivity.start(fragment, FlutterManager.getConfig().getFrontServices().getErpH5() + url, requestCode);
    }

    public static void startH5(Activity activity, String url, int requestCode) {
        WebActivity.start(activity, FlutterManager.getConfig().getFrontServices().getErpH5() + url, requestCode);
    }

    public static void start(Activity activity, String url) {
        // -1 is the no-result sentinel checked by the four-argument start.
        WebActivity.start(activity, url, -1);
    }

    public static void start(Fragment fragment, String url) {
        WebActivity.start(fragment, url, -1);
    }

    public static void start(Fragment fragment, String url, int requestCode) {
        // The fragment's activity is only the Intent context; the fragment itself launches, so any
        // result comes back to it.
        WebActivity.start(fragment.getActivity(), fragment, url, requestCode);
    }

    public static void start(Activity activity, String url, int requestCode) {
        WebActivity.start(activity, null, url, requestCode);
    }

    public static void start(Activity activity, Fragment fragment, String url, int requestCode) {
        // A null or empty URL is ignored without launching anything.
        if (TextUtils.isEmpty(url)) return;

        Uri uri = Uri.parse(url);
        Intent intent;
        // Network URLs stay in-app; any other scheme goes to whichever app handles ACTION_VIEW for
        // that data.
        if (URLUtil.isNetworkUrl(url)) {
            intent = new Intent(activity, WebActivity.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }

        intent.setData(uri);

        if (requestCode != -1) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            if (fragment != null) {
                fragment.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    private WebView web_view;
    private ProgressBar pb_progress;
    private StateLayout state_layout;

    private Uri mUri;
    /**
     * Stays true unless a host lookup fails during the current load; onPageFinished reports it as
     * the page's success.
     */
    private boolean isLoading = true;
    /**
     * Description from the last host-lookup failure, shown in the error view and cleared on a
     * successful finish.
     */
    private String mDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // start always sets the intent data, and loadUrl below depends on it being present.
        mUri = getIntent().getData();

        setLeftBtn(R.drawable.ic_back_white, view -> onBackPressed());

        initViews();
        initListeners();
        webViewConfig();

        //加载网页
        state_layout.showContentView();

        // Cookies are set before loadUrl so the first request already carries them.
        syncCookie();

        web_view.loadUrl(mUri.toString());
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is none.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        web_view = findViewById(R.id.web_view);
        pb_progress = findViewById(R.id.pb_progress);
    }

    private void initListeners() {
        //错误页点击重试
        state_layout.setOnErrorListener(view -> {
            // Retry resets the success flag and the progress, then reloads; another host-lookup
            // failure sets the flag false again.
            isLoading = true;

            pb_progress.setProgress(0);
            state_layout.showContentView();

            web_view.reload();
        });
    }

    private void webViewConfig() {
        WebSettings settings = web_view.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        // This resolves to the inner JsInterface below rather than the same-named top-level class
        // in this package, so page script calling Android.close() finishes this activity.
        web_view.addJavascriptInterface(new JsInterface(), "Android");
        //显示缩放控件
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        // 允许混合内容（兼容模式）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web_view.setWebViewClient(new SRWebViewClient());
        web_view.setWebChromeClient(new SRWebChromeClient());
    }

    public class JsInterface {
        @JavascriptInterface
        public void close() {
            // Bridge methods are invoked on a WebView background thread, not the UI thread.
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void closeResult(String result) {
            // The string comes back under intent_result, the same key as INTENT_RESULT, together
            // with RESULT_OK.
            Intent data = new Intent();
            data.putExtra("intent_result", result);
            setResult(RESULT_OK, data);
            finish();
        }

        @JavascriptInterface
        public void toMainPage() {
            ActivityUtils.toMainActivity();
        }
    }

    private void syncCookie() {
        // Only the first stored cookie is synced; with none stored the page loads without cookies.
        List<Cookie> cookies = SPUtils.getList("cookies", Cookie.class);
        if (cookies == null || cookies.size() == 0) return;

        Cookie cookie = cookies.get(0);

        // Before Lollipop, the legacy CookieSyncManager must exist before CookieManager is used
        // and is synced explicitly; later versions flush instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptCookie(true);
        } else {
            // Third-party cookies are accepted for this WebView only.
            cookieManager.setAcceptThirdPartyCookies(web_view, true);
        }

        // The cookie's full string form is stored under its own domain.
        cookieManager.setCookie(cookie.domain(), cookie.toString());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public static final String INTENT_RESULT = "intent_result";

    class SRWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads end in super's default of false, which lets the WebView load the URL
            // itself.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The newer callback forwards main-frame failures to the older overload, so failure
            // handling lives in one place.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only host-lookup failures mark the load as failed; other errors leave isLoading
            // true, so the page still reports success.
            if (errorCode == ERROR_HOST_LOOKUP) {
                isLoading = false;

                mDescription = description;
                view.stopLoading();  // 停止加载
                // Blanks the view so the failed page is not shown behind the error state.
                view.clearView();    // 清空显示内容
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation starts as a success until a host-lookup error flips the flag.
            isLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Chooses the content or error view once the page finishes, using the flag the error
            // callback may have cleared.
            setLoadStatus(isLoading);
        }
    }

    private void setLoadStatus(boolean isSuccess) {
        if (isSuccess) {
            state_layout.showContentView();

            mDescription = null;
        } else {
            // On failure, the title shows a fixed message, and the error text uses the same
            // message unless a description was captured.
            setTitleText("打开失败");

            String description = "打开失败";
            if (!TextUtils.isEmpty(mDescription)) {
                description = mDescription;
            }
            state_layout.showErrorBtnView(description);
        }
    }

    class SRWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            Log.d("tag", "new = " + newProgress);

            // The bar hides at 100 and reappears with progress for each new load.
            if (newProgress == 100) {
                pb_progress.setVisibility(View.GONE);
            } else {
                pb_progress.setVisibility(View.VISIBLE);
                pb_progress.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(title)) return;

            // Titles that are themselves network URLs are blanked rather than shown.
            if (URLUtil.isNetworkUrl(title)) {
                setTitleText("");
            } else {
                setTitleText(title);
            }
        }
    }
}
