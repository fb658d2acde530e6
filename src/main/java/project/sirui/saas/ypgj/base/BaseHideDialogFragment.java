/*
 * A BaseDialogFragment whose dialog is hidden rather than destroyed when the user closes it, so
 * the same instance and its views can be shown again. hide hides both the fragment and its dialog,
 * then fires the dismiss listener. show reuses an already added fragment and otherwise falls back
 * to the normal show. The isShowing flag links these steps: onStart hides the dialog again if the
 * fragment restarts while hidden. The inner dialog also sends outside touches and the back key to
 * hide.
 */
package project.sirui.saas.ypgj.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment 关闭后会被完全销毁，这里提供 hide() 方法以隐藏代替销毁
 */
@Deprecated
public class BaseHideDialogFragment extends BaseDialogFragment {

    /**
     * True between show and hide; read by onStart and by the outside-touch handler.
     */
    private boolean isShowing = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Returning this custom dialog is what turns outside taps and the back key into hide
        // calls.
        return new MyDialog(requireContext(), getTheme());
    }

    public void hide() {
        if (getFragmentManager() != null) {
            // commit only schedules the transaction; the dialog itself is hidden at once below.
            getFragmentManager().beginTransaction().hide(this).commit();
        }
        if (getDialog() != null) {
            getDialog().hide();
        }
        isShowing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public void show(@NonNull FragmentManager manager, String tag) {
        // A hidden fragment is still added, so it is shown through a transaction. Calling the
        // normal show again would try to add an already added fragment.
        if (isAdded() || isVisible()) {
            manager.beginTransaction().show(this).commit();
            if (getDialog() != null) {
                getDialog().show();
            }
        } else {
            super.show(manager, tag);
        }
        isShowing = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 隐藏dialogFragment还存在的dialog
        if (!isShowing && getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class MyDialog extends Dialog {

        public MyDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }

        // 重写onTouchEvent() 点击dialog外层隐藏弹框
        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // A tap outside hides the fragment only while it is showing. The event is consumed
            // either way, so such a tap never cancels the dialog.
            if (isOutOfBounds(getContext(), event)) {
                if (isShowing) {
                    BaseHideDialogFragment.this.hide();
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        // 重写onKeyDown隐藏弹窗
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Consuming the back key means the dialog is only hidden, never dismissed, by it.
                BaseHideDialogFragment.this.hide();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        private boolean isOutOfBounds(Context context, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The slop widens the bounds so a touch just past the edge still counts as inside.
            // With a decor view 300 pixels wide and a slop of 16, any x from -16 to 316 is inside.
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }
    }
}
