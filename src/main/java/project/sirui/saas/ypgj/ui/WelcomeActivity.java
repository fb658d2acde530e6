/*
 * Runs the launch screen: it starts the version check, fetches the app configuration through
 * FlutterManager and decides where the user goes next. If the config request fails, or returns no
 * conf, a retry dialog loops back into httpConfig. On success the config is stored first, then the
 * agreement dialog is shown, or skipped once it has been accepted. After that the push SDK may be
 * started and the screen opens the main page or the login page and closes itself.
 */
package project.sirui.saas.ypgj.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;

import project.sirui.saas.ypgj.MainActivity;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseActivity;
import project.sirui.saas.ypgj.dialog.MultiDialog;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.features.config.FlutterManager;
import project.sirui.saas.ypgj.ui.features.config.entity.ConfigBean;
import project.sirui.saas.ypgj.ui.features.config.interfaces.OnMethodChannelResult;
import project.sirui.saas.ypgj.ui.login.LoginActivity;
import project.sirui.saas.ypgj.ui.web.WebActivity;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.DeviceUtils;
import project.sirui.saas.ypgj.utils.SPUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;
import project.sirui.saas.ypgj.utils.Utils;
import project.sirui.saas.ypgj.utils.VersionManager;

/**
 * 开屏
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version check and the config request start together; neither waits for the other.
        setContentView(R.layout.activity_welcome);
        // 监测版本
        VersionManager.execute();
        // 请求配置
        httpConfig();

    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
    }

    /**
     * Both callbacks call dismissDialog before anything else, so any loading dialog closes whether
     * the request succeeded or failed.
     */
    private void httpConfig() {

        FlutterManager.invokeMethodConfig(new OnMethodChannelResult() {
            @Override
            public void onSuccess(String s, ConfigBean bean) {

                dismissDialog();
                // A null bean and a bean without conf are handled like a network error, because
                // the success path below reads bean.getConf() and would otherwise throw.
                if (bean == null || bean.getConf() == null) {
                    showConfigDialog();
                } else {
                    // The config must be stored before the agreement dialog opens, because its
                    // agreement links read FlutterManager.getConfig().getAccount() when tapped.
                    FlutterManager.putConfig(bean);
                    showAgreementDialog(v -> {

                        // Push is only started when the yxBill section exists and isGrabBill is
                        // true; a missing yxBill simply skips it.
                        if (bean.getConf().getYxBill() != null && bean.getConf().getYxBill().isGrabBill()) {
                            // 初始化GT
                            initGTSdk();
                        }

                        // 进入首页
                        if (BusinessUtils.isLogin()) {
                            startActivity(MainActivity.class);
                        } else {
                            // Users who are not logged in get the removeFixed values cleared
                            // before the login page opens.
                            SPUtils.removeFixed();
                            startActivity(LoginActivity.class);
                        }
                        // Finishing the screen keeps Back from returning to the launch screen.
                        finish();
                    });
                }

            }

            @Override
            public void onError(ErrorInfo<ConfigBean> error) {
                dismissDialog();
                showConfigDialog();
            }
        });

    }

    /**
     * The dialog cannot be cancelled, so the user must either quit or retry; each retry calls
     * httpConfig again, with no limit on attempts.
     */
    private void showConfigDialog() {
        MultiDialog dialog = new MultiDialog(this);
        dialog.setCancelable(false);
        dialog.setTitleText("配置")
                .setContentText("应用配置获取失败，请重新获取")
                .setLeftBtn("退出", clickedDialog -> {
                    clickedDialog.dismiss();
                    finish();
                })
                .setRightBtn("重新获取", clickedDialog -> {
                    clickedDialog.dismiss();
                    httpConfig();
                })
                .show();
    }

    private void showAgreementDialog(View.OnClickListener listener) {
        // Once "isAgreement" has been saved, the dialog is skipped and the continuation runs at
        // once with a null view, which it never reads.
        if (SPUtils.getBoolean("isAgreement")) {
            listener.onClick(null);
            return;
        }

        // Each bracketed title gets the theme colour and a click span that opens the matching URL
        // from the stored account config in WebActivity.
        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(
                "您将要使用的应用是由示例软件公司开发、拥有、运营的应用。本应用在使用过程中和退出应用后需要连接网络，获取设备信息、申请读写存储卡、调用相机拍照、读取图片、消息推送。")
                .append("\n\n继续使用表示您已同意以上授权及")
                .append("《服务协议》").setForegroundColorRes(R.color.colorTheme).setClickSpan(new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        WebActivity.start(WelcomeActivity.this, FlutterManager.getConfig().getAccount().getServiceUrl());
                    }

                    // An empty updateDrawState keeps ClickableSpan from applying its default link
                    // colour and underline, so only the theme colour set on the span shows.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                }).append("及").append("《隐私政策》").setForegroundColorRes(R.color.colorTheme).setClickSpan(new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        WebActivity.start(WelcomeActivity.this, FlutterManager.getConfig().getAccount().getPrivacUrl());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                    }
                })
                .append("\n查看服务协议和隐私政策需要使用您的移动数据或WLAN流量，流量费用由您的运营商收取").setBold();

        MultiDialog dialog = new MultiDialog(this);
        dialog.setCancelable(false);
        // The content uses LinkMovementMethod because without it the click spans never receive
        // taps; the transparent highlight colour hides the tap highlight.
        dialog.setTitleText("温馨提示")
                .setContentText(builder.create())
                .setContentMovementMethod(LinkMovementMethod.getInstance())
                .setContentHighlightColor(ColorUtils.getColor(R.color.transparent))
                .setLeftBtn("我再想想", clickedDialog -> {
                    clickedDialog.dismiss();
                    finish();
                })
                .setRightBtn("同意", clickedDialog -> {
                    // Only after consent are the device model passed to Bugly and the flag saved,
                    // so later launches skip this dialog.
                    clickedDialog.dismiss();

                    // Bugly设置设备信息
                    CrashReport.setDeviceModel(getApplicationContext(), DeviceUtils.getModel());
                    // 记录用户已同意隐私协议
                    SPUtils.put("isAgreement", true);

                    listener.onClick(null);
                })
                .show();
    }

    private void initGTSdk() {
        // The push SDK is initialised with the application context from Utils.getApp(), not with
        // this activity.
        PushManager.getInstance().initialize(Utils.getApp());
    }

    private static void logGtMessage(String string) {
        Log.i("GT", string);
    }

    @Override
    protected boolean isStartIm() {
        // This screen returns false for the base class isStartIm hook.
        return false;
    }
}
