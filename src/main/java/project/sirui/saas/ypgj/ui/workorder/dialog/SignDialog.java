/*
 * A bottom-anchored, full-width dialog for capturing a signature. setData can preload a signature
 * from a URL into the signing area. The confirm button passes the dialog and the area's bitmap to
 * the registered listener without closing the dialog, and the cancel icon dismisses it.
 */
package project.sirui.saas.ypgj.ui.workorder.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.commonui.SignRelativeLayout;

public class SignDialog extends BaseDialog {

    private ImageView iv_cancel;
    private SignRelativeLayout rl_sign;
    private Button bt_confirm;

    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick(SignDialog dialog, Bitmap bitmap);
    }

    /**
     * Views and listeners are bound right after setContentView, so setData and the listener setter
     * work as soon as construction is done.
     */
    public SignDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_sign);
        initViews();
        initListeners();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);
        }
    }

    private void initViews() {
        iv_cancel = findViewById(R.id.iv_cancel);
        rl_sign = findViewById(R.id.rl_sign);
        bt_confirm = findViewById(R.id.bt_confirm);
    }

    private void initListeners() {
        iv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        // Without a listener the confirm tap does nothing, and the dialog stays open even when one
        // is set.
        bt_confirm.setOnClickListener(view -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick(this, rl_sign.getBitmap());
            }
        });
    }

    /**
     * Returns this so that it can be chained with setOnConfirmClickListener.
     */
    public SignDialog setData(String signUrl) {
        if (rl_sign != null) {
            rl_sign.setData(signUrl);
        }
        return this;
    }

    public SignDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }
}
