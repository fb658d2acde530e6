/*
 * Opens a URL in an in-app WebView with JavaScript, DOM storage and zoom enabled, after first
 * copying a saved login cookie into the WebView's cookie store. start sends network URLs here and
 * hands other schemes to the system, while startH5 prefixes a configured base address. A failed
 * host lookup sets state fields in the WebViewClient. onPageFinished turns that state into either
 * the content view or an error view, whose retry action reloads the page. The chrome client drives
 * the progress bar and the title.
 */
package project.sirui.saas.ypgj.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.List;

import okhttp3.Cookie;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseTitleActivity;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

public class WebActivity extends BaseTitleActivity {

    /**
     * Stays true unless a host lookup fails, and onPageFinished reads it to choose between the
     * content and error views. Only the retry handler sets it back to true.
     */
    private boolean isLoading = true;
    /**
     * Error text from the last failed host lookup, shown on the error view and cleared after a
     * successful load.
     */
    private String mDescription;
    private Uri mUri;

    private StateLayout state_layout;
    private WebView web_view;
    private ProgressBar pb_progress;

    public static void startH5(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        // The path is appended directly to the configured H5 base, so any separator must already
        // be in one of the two strings.
        start(context, FlutterManager.getConfig().getFrontServices().getErpH5() + url);
    }

    public static void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri data = Uri.parse(url);
        Intent intent;
        // Only http and https URLs open here. Any other scheme goes out as ACTION_VIEW for another
        // app, and startActivity throws if no app can handle it.
        if (URLUtil.isNetworkUrl(url)) {
            intent = new Intent(context, WebActivity.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        intent.setData(data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // The URL arrives as the intent data set by start.
        mUri = getIntent().getData();

        setLeftBtn(R.drawable.ic_back_white);

        initViews();
        initListeners();

        WebSettings webSettings = web_view.getSettings();
        //设置支持JavaScrip
        webSettings.setJavaScriptEnabled(true);
        //开启内置缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏缩放控制面板
        webSettings.setDisplayZoomControls(false);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        //允许混合内容（兼容模式）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Both clients are installed before loadUrl so that progress and errors from the first
        // load are caught.
        web_view.setWebViewClient(new SRWebViewClient());
        web_view.setWebChromeClient(new SRWebChromeClient());

        state_layout.showContentView();
        // The cookie is written before loadUrl so the first request already carries the login
        // session.
        syncCookie();
        //加载链接地址
        web_view.loadUrl(mUri.toString());
    }

    private void initViews() {
        state_layout = findViewById(R.id.state_layout);
        web_view = findViewById(R.id.web_view);
        pb_progress = findViewById(R.id.pb_progress);
    }

    private void initListeners() {
        state_layout.setOnErrorListener(view -> {
            isLoading = true;
            pb_progress.setProgress(0);
            state_layout.showContentView();
            web_view.reload();
        });
    }

    /**
     * 加载地址前，同步登录而产生的Cookie
     */
    private void syncCookie() {
        //读取保存的登录Cookie
        List<Cookie> cookies = SPUtils.getList("cookies", Cookie.class);
        // Without saved cookies the page simply loads with no session.
        if (cookies == null || cookies.size() == 0) return;

        // Only the first saved cookie is copied; any others are ignored.
        Cookie cookie = cookies.get(0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //低版本webview在同步cookie前需要先创建该实例
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //设置允许使用cookies
            cookieManager.setAcceptCookie(true);
        } else {
            //设置允许使用第三方cookies
            cookieManager.setAcceptThirdPartyCookies(web_view, true);
        }

        //设置cookie，并指定Domain
        String domain = cookie.domain();
        // OkHttp's Cookie.toString gives a Set-Cookie style string, name=value plus attributes,
        // which setCookie parses; the cookie's domain is used as the URL it is stored under.
        String value = cookie.toString();
        cookieManager.setCookie(domain, value);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //强制同步刷新cookie
            CookieSyncManager.getInstance().sync();
        } else {
            //立即同步cookie
            cookieManager.flush();
        }
    }

    private void setLoadStatus(boolean success) {
        if (success) {
            state_layout.showContentView();
            mDescription = null;
        } else {
            // Replaces the page title with the failure text; after a retry, onReceivedTitle may
            // set it again.
            setTitleText("打开失败");
            // Falls back to the generic failure text when the WebView gave no description.
            String description = TextUtils.isEmpty(mDescription) ? "打开失败" : mDescription;
            state_layout.showErrorBtnView(description);
        }
    }

    class SRWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer callback forwards to the string overload, which keeps the default false,
            // so every link loads inside this WebView, whatever its scheme.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count, so a failed subresource such as an image leaves the
            // page marked as loaded.
            if (request.isForMainFrame())
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a host-lookup failure marks the load as failed. Other error codes leave
            // isLoading true, so onPageFinished still shows the content view.
            if (errorCode == ERROR_HOST_LOOKUP) {//主机查找失败
                isLoading = false;//标记加载状态未成功
                mDescription = description;
                view.stopLoading();
                view.clearView();//清空上一次成功加载的图像
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This is where a failed lookup, recorded earlier in onReceivedError, becomes the
            // error view.
            setLoadStatus(isLoading);//设置加载状态
        }

    }

    class SRWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar hides and any lower value shows it again, so a retry that resets
            // progress to 0 brings it back.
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
            // A title that is itself a network URL is blanked rather than shown.
            if (URLUtil.isNetworkUrl(title)) {
                // title为网络地址，清空显示
                setTitleText("");
            } else {
                setTitleText(title);
            }
        }

    }
}
