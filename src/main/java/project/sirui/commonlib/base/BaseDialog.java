/*
 * Dialog base tied to its host activity. The constructor resolves the activity from the context
 * and, when it is a LifecycleOwner, dismisses a still-showing dialog on ON_DESTROY. show and
 * dismiss both run through ThreadUtils.runOnUiThread, and each acts only while ActivityUtils
 * reports the context's activity alive.
 */
package project.sirui.commonlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import project.sirui.commonlib.utils.ActivityUtils;
import project.sirui.commonlib.utils.ThreadUtils;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Activities that are not a LifecycleOwner get no observer, so their dialogs are never
        // dismissed automatically.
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
            // The check sits inside the posted block, so the activity state is read when the show
            // actually runs, not when it was requested.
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
}
