/*
 * Shows a bottom dialog that hides instead of being destroyed when the user touches outside it or
 * presses back, so its view and state stay for the next show. The isShowing field records whether
 * the dialog should be on screen. show either adds the fragment the first time or shows it again
 * with a transaction plus dialog.show(). onStart hides the dialog again while isShowing is false,
 * so restarting the host does not bring it back.
 */
package project.sirui.saas.ypgj.ui.checkpart.dfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialogFragment;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class MyDialogFragment extends BaseDialogFragment {
    /**
     * Set true by show and false by each hide path, including MyDialog's; onStart reads it.
     */
    private boolean isShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从保存状态恢复时关闭dialog
        if (savedInstanceState != null) {
            dismiss();
        }
        // Called in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogBottomStyle_NoFloating);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.test, container, false);
        // The empty listener makes the root clickable, so touches on the content are consumed and
        // never reach MyDialog.onTouchEvent as outside touches.
        rootView.setOnClickListener(v -> {
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = (int) ((double) ScreenUtils.getScreenHeight() * 0.83);
            // Full screen width, 83 percent of the screen height, and anchored to the bottom edge.
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the default dialog, so outside touches and back presses go through MyDialog's
        // hide logic instead of cancelling.
        return new MyDialog(getContext());
    }

    /**
     * 自定义 dialog
     * 点击外部或按返回键时只隐藏，不销毁
     */
    class MyDialog extends Dialog {
        public MyDialog(@NonNull Context context) {
            super(context, R.style.DialogBottomStyle_NoFloating);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Hides instead of cancelling, so the fragment stays added and a later show takes the
            // re-show branch.
            if (isOutOfBounds(getContext(), event)) {
                getDialog().hide();
                isShowing = false;
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            // Back is consumed and only hides the dialog, so the fragment is not removed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                getDialog().hide();
                isShowing = false;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * Coordinates are relative to the window; e.g. with slop 16 and a width of 1080, x = 1097
         * counts as outside but 1096 does not.
         */
        private boolean isOutOfBounds(Context context, MotionEvent event) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = getWindow().getDecorView();
            return (x < -slop) || (y < -slop)
                    || (x > (decorView.getWidth() + slop))
                    || (y > (decorView.getHeight() + slop));
        }
    }

    /**
     * Hides both the fragment, through a transaction, and the dialog window; the fragment stays
     * added.
     */
    public void hide() {
        getFragmentManager().beginTransaction().hide(this).commit();
        getDialog().hide();
        isShowing = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // On the first call the fragment is not yet added, so the normal show adds it; later calls
        // find it added and only show it again.
        if (!isAdded() && !isVisible()) {
            super.show(manager, tag);
        } else {
            manager.beginTransaction().show(this).commit();
            getDialog().show();
        }
        // Set after either branch, so the onStart that follows the first show leaves the dialog
        // visible.
        isShowing = true;
    }


    /**
     * 未处于显示状态时在onStart中保持dialog隐藏
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isShowing) {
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
}
