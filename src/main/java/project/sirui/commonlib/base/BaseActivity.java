/*
 * Base screen that locks portrait orientation, forces font scale to 1 before the context attaches,
 * and styles the status bar. It owns a CompositeDisposable and optional EventBus registration,
 * both set up in onCreate and released in onDestroy. A progress dialog is created lazily, and
 * finish dismisses it.
 */
package project.sirui.commonlib.base;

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

import project.sirui.commonlib.R;
import project.sirui.commonlib.dialog.ProgressDialog;
import project.sirui.commonlib.event.EventBusUtils;
import project.sirui.commonlib.event.EventMessage;
import project.sirui.commonlib.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showDialog call, then reused for every later show and dismiss.
     */
    private ProgressDialog progressDialog;
    /**
     * Subclasses add subscriptions here; all of them are disposed together in onDestroy.
     */
    public CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //限定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        compositeDisposable = new CompositeDisposable();

        setStatusBar();

        // isRegisterEvent is checked again in onDestroy, so it must return the same value for the
        // activity's whole life or registration and unregistration will not match.
        if (isRegisterEvent()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Resources res = newBase.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // Example: a system font scale of 1.3 is replaced by 1, so text ignores the user's
            // size setting; at exactly 1 the original context is kept.
            if (config.fontScale != 1) {//非默认值
                config.fontScale = 1;
                newBase = newBase.createConfigurationContext(config);
            }
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void finish() {
        // Dismissed before finishing so the dialog is not left showing on the closing activity's
        // window.
        dismissDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        compositeDisposable.dispose();

        if (isRegisterEvent()) {
            EventBusUtils.unregister(this);
        }
    }

    @Subscribe
    public void onEventBus(EventMessage<Object> msg) {

    }

    //启动页面
    protected void startActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    public void showToast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean cancelable) {
        // Skips a destroyed or finishing activity and an already showing dialog, so repeated calls
        // never stack dialogs.
        if (!isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorTheme)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Defaults to false, so only subclasses that return true are registered with EventBus.
     */
    protected boolean isRegisterEvent() {
        return false;
    }
}
