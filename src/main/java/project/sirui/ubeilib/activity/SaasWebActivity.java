/*
 * Opens a full-screen WebView, asks HttpManager for an authorised address and loads the returned
 * URL. It passes the intent's oeCode when one is given. Back walks the page history before leaving
 * the activity, and the WebView is destroyed with it.
 */
package project.sirui.ubeilib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import project.sirui.commonlib.base.BaseTitleActivity;
import project.sirui.commonlib.net.datafilter.ApiDataSubscriber;
import project.sirui.ubeilib.entity.PlatformUbeiAuthUrl;
import project.sirui.ubeilib.net.HttpManager;

/**
 * 有备平台：取得授权地址后在页面内打开，带 oeCode 时查该配件
 */
@Route(path = "/ubei/saasWeb")
public class SaasWebActivity extends BaseTitleActivity {

    public static final String OE_CODE = "oeCode";

    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in code and is the whole content view, so no layout file is
        // involved.
        web_view = new WebView(this);
        setContentView(web_view);

        setTitleText("有备");
        setLeftBtn(project.sirui.commonlib.R.drawable.common_ic_back_white, v -> onBackPressed());

        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        web_view.setWebViewClient(new WebViewClient());

        httpPlatformUbeiAuthUrl(getIntent().getStringExtra(OE_CODE));
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so its resources go with the activity.
        web_view.destroy();
        super.onDestroy();
    }

    /**
     * 有备授权地址
     */
    private void httpPlatformUbeiAuthUrl(String oeCode) {
        Map<String, Object> params = new HashMap<>();
        // An empty or missing oeCode sends no parameter at all.
        if (!TextUtils.isEmpty(oeCode)) {
            params.put(OE_CODE, oeCode);
        }
        showDialog();
        HttpManager.platformUbeiAuthUrl(params).subscribe(new ApiDataSubscriber<PlatformUbeiAuthUrl>(this) {
            @Override
            protected void onSuccess(String msg, PlatformUbeiAuthUrl data) {
                // A null reply or an empty URL leaves the page blank.
                if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                    web_view.loadUrl(data.getUrl());
                }
            }
        });
    }
}
