/*
 * A Dialog base whose lifetime follows the hosting activity. The constructor resolves the activity
 * from the context. When that activity is a LifecycleOwner, it registers an observer that
 * dismisses a visible dialog on ON_DESTROY. show and dismiss are both routed through
 * ThreadUtils.runOnUiThread, and each acts only while the activity is alive.
 */
package project.sirui.saas.ypgj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import project.sirui.saas.ypgj.utils.ActivityUtils;
import project.sirui.saas.ypgj.utils.ThreadUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        // A theme id of 0 lets Dialog use its default dialog theme.
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // 监听页面即将关闭时让弹窗自动消失
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && isShowing()) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        ThreadUtils.runOnUiThread(() -> {
            // The check runs inside the posted runnable, so the activity's state is read when the
            // work runs, not when show was called.
            if (ActivityUtils.isActivityAlive(getContext())) {
                super.show();
            }
        });
    }

    @Override
    public void dismiss() {
        ThreadUtils.runOnUiThread(() -> {
            if (ActivityUtils.isActivityAlive(getContext())) {
                super.dismiss();
            }
        });
    }

    @MainThread
    protected void showToast(CharSequence message) {
        ToastUtils.show(message);
    }
}
