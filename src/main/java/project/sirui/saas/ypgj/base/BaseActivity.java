/*
 * Base screen for the app's activities: it locks portrait orientation, pins font scale to 1,
 * styles the status bar, and owns a CompositeDisposable and a lazily built progress dialog for
 * subclasses to reuse. Subclasses opt into EventBus and IM through two overridable flags, and
 * registration in onCreate is paired with unregistration in onDestroy. When logged in, each
 * created screen starts the IM thread, and a static flag limits the update check to one request at
 * a time.
 */
package project.sirui.saas.ypgj.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.dialog.ProgressDialog;
import project.sirui.saas.ypgj.event.EventBusUtils;
import project.sirui.saas.ypgj.event.EventMessage;
import project.sirui.saas.ypgj.net.HttpManager;
import project.sirui.saas.ypgj.net.datafilter.ApiDataSubscriber;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.ui.im.thread.IMThread;
import project.sirui.saas.ypgj.update.UpdateApp;
import project.sirui.saas.ypgj.update.entity.Update;
import project.sirui.saas.ypgj.utils.AppUtils;
import project.sirui.saas.ypgj.utils.BusinessUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Shared by all activity instances in the process; httpCheckUpdate clears it, and only an
     * empty or failed result sets it back.
     */
    public static boolean IS_CHECK_VERSION = true;
    public CompositeDisposable compositeDisposable;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        compositeDisposable = new CompositeDisposable();
        setStatusBar();
        if (this.isRegisterEvent()) {
            EventBusUtils.register(this);
        }
        if (isStartIm() && BusinessUtils.isLogin()) {
            IMThread.getInstance().start();
        }
        // Uses the same isStartIm and login conditions as the IM start, so screens that opt out of
        // IM also skip the update check.
        if (IS_CHECK_VERSION && this.isStartIm() && BusinessUtils.isLogin()) {
            httpCheckUpdate();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Resources tResources = newBase.getResources();
        if (tResources != null) {
            Configuration tConfiguration = tResources.getConfiguration();
            // For example, a system font size of 1.3 is replaced by 1.0 through a new
            // configuration context, so text keeps its designed size.
            if (tConfiguration.fontScale != 1) {
                tConfiguration.fontScale = 1f;
                newBase = newBase.createConfigurationContext(tConfiguration);
            }
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void finish() {
        // Dismissing before finishing keeps a visible progress dialog from outliving its window.
        dismissDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests that subclasses added to the container, so their callbacks don't reach
        // a destroyed screen.
        compositeDisposable.dispose();
        // Uses the same override as onCreate, so unregistering happens only when registering did.
        if (this.isRegisterEvent()) {
            EventBusUtils.unregister(this);
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected boolean isRegisterEvent() {
        return false;
    }

    protected boolean isStartIm() {
        return true;
    }

    @Subscribe
    public void onEventBus(EventMessage<Object> message) {

    }

    public void showToast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean cancel) {
        // Checked before the lazy creation, so no dialog is built for a destroyed activity.
        if (isDestroyed()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        // A dialog that is already showing is not shown twice, and none is shown while the screen
        // is finishing.
        if (progressDialog.isShowing() || isFinishing()) {
            return;
        }

        progressDialog.setCancelable(cancel);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorTheme).fitsSystemWindows(true).init();
    }

    /**
     * 检查版本更新，失败或无更新时允许下次再检查
     */
    private void httpCheckUpdate() {
        // Cleared before the request starts, so screens created meanwhile don't send a second
        // check.
        IS_CHECK_VERSION = false;
        HttpManager.checkUpdate(AppUtils.getAppVersionCode()).subscribe(new ApiDataSubscriber<Update>(this) {
            @Override
            protected void onSuccess(String str, Update data) {
                if (data != null) {
                    // The flag stays false here, so no later screen checks again in this process.
                    UpdateApp.update(data);
                } else {
                    IS_CHECK_VERSION = true;
                }
            }

            @Override
            protected void onError(ErrorInfo<Update> error) {
                IS_CHECK_VERSION = true;
            }

            // Replaces the subscriber's dialog-dismiss hook with an empty body.
            @Override
            public void dismissDialog() {

            }
        });
    }
}
