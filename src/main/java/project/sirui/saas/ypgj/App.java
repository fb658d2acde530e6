/*
 * Application entry that sets up shared state once per process. MultiDex is installed before
 * onCreate. onCreate stores the static instance, then sets up the utility, URL and toast helpers,
 * crash reporting and WeChat registration. A static block sets the global default header and
 * footer for every SmartRefreshLayout.
 */
package project.sirui.saas.ypgj;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import project.sirui.commonlib.base.BaseApplication;
import project.sirui.saas.ypgj.app.three.wxapi.WXUtils;
import project.sirui.saas.ypgj.constant.UrlConstants;
import project.sirui.saas.ypgj.utils.ToastUtils;
import project.sirui.saas.ypgj.utils.Utils;
import project.sirui.saas.ypgj.widget.refresh.SRRefreshHeader;

/**
 * 功能：入口
 */
public class App extends BaseApplication {
    private static App mInstance;
    public IWXAPI iwxapi;

    public static App getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the other init calls, so getInstance() already returns this object if
        // any of them asks for it.
        mInstance = this;
        Utils.init(this);
        UrlConstants.init();
        ToastUtils.init(true);
        //初始化bugly组件
        initCrashReport();

        registerAppToWX();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    /**
     * 初始化个推sdk
     */
    private void initGTSdk() {
        PushManager.getInstance().initialize(this);
    }

    private static void logGtMessage(String message) {
        Log.i("GT", message);
    }

    private void initCrashReport() {
        // The false argument keeps Bugly's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), BuildConfig.BUGLY_APP_ID, false);
    }

    /**
     * 注册app到微信
     */
    public void registerAppToWX() {
        iwxapi = WXUtils.registerApp(this);
    }

    /**
     * 刷新列表
     */
    static {
        //设置全局默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Every refresh layout built later gets over-scroll bounce turned off and an
            // SRRefreshHeader; being in a static block, these defaults exist before any layout is
            // created.
            layout.setEnableOverScrollBounce(false);
            return new SRRefreshHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            layout.setEnableOverScrollBounce(false);
            // 指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(16).setTextSizeTitle(15).setAccentColorId(R.color.colorText2);
        });
    }
}
