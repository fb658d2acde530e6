/*
 * Centered invite-code dialog. It upper-cases the entered code and passes any non-empty result to
 * the listener together with the dialog. Submit does not dismiss the dialog, so the listener
 * decides when to close it, while the cancel icon always dismisses it.
 */
package project.sirui.saas.ypgj.ui.login.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.LetterTransformationMethod;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.ToastUtils;

/**
 * 邀请码对话框
 */
public class InviteCodeDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_cancel;
    private EditText et_content;
    private Button bt_submit;

    private OnSubmitClickListener onSubmitClickListener;

    public InviteCodeDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_invite_code);

        // Touches outside the dialog do not close it, so only the cancel icon does.
        setCanceledOnTouchOutside(false);
        initViews();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Width is 85% of the screen. For example, 1080 px gives 918.
            params.width = (int) (0.85 * ScreenUtils.getScreenWidth());
            // Opens the keyboard on show and resizes the window so the dialog stays above it.
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setAttributes(params);
        }
    }

    private void initViews() {
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        // A transformation method changes only the displayed text. For that reason, submit
        // upper-cases the raw text itself.
        et_content.setTransformationMethod(new LetterTransformationMethod());
        et_content.requestFocus();
        bt_submit = findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.bt_submit:
                // For example, "ab12" becomes "AB12". Whitespace-only input is not empty, so it
                // passes the check.
                String content = et_content.getText().toString().toUpperCase();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入邀请码");
                } else if (onSubmitClickListener != null) {
                    onSubmitClickListener.onSubmitClick(this, content);
                }
                break;
        }
    }

    public InviteCodeDialog setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(InviteCodeDialog dialog, String content);
    }
}
