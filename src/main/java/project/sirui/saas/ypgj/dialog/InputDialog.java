/*
 * Shows a centered dialog with a numeric edit field and two buttons. The left button only
 * dismisses. The right button does nothing until setRightBtn is called, and then passes the
 * field's current text to the caller's listener. The constructor asks for the soft keyboard to be
 * shown and the window resized, and it applies decimal type 4 by default. The setters return the
 * dialog for chaining.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.commonui.DecimalEditText;

public class InputDialog extends BaseDialog {

    private TextView tv_title;
    private DecimalEditText et_content;
    private TextView tv_left;
    private TextView tv_right;

    public InputDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_input);

        initViews();
        initListeners();
        initDatas();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            // STATE_VISIBLE opens the keyboard when the window gets focus. ADJUST_RESIZE shrinks
            // the window so the field and buttons stay above the keyboard.
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setAttributes(attributes);
        }
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        et_content = findViewById(R.id.et_content);

        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
    }

    private void initListeners() {
        tv_left.setOnClickListener((v) -> dismiss());
    }

    private void initDatas() {
        // Sets the default decimal type; a later setDecimalType call from the caller replaces it.
        setDecimalType(4);
    }

    public InputDialog setContentText(CharSequence content) {
        if (et_content != null) {
            et_content.setText(content);
        }
        return this;
    }

    /**
     * The listener gets the text as a String. The button does not dismiss the dialog by itself, so
     * the listener must call dismiss if the dialog should close.
     */
    public InputDialog setRightBtn(OnClickListener onClickListener) {
        if (tv_right != null) {
            tv_right.setOnClickListener((v) -> {
                if (onClickListener != null) {
                    onClickListener.onClick(this, et_content.getText().toString());
                }
            });
        }
        return this;
    }

    public InputDialog setDecimalType(int type) {
        if (et_content != null) {
            et_content.setDecimalType(type);
        }
        return this;
    }

    /**
     * Passes the limit to the edit field as a string.
     */
    public InputDialog setMaxNumber(String maxNumber) {
        if (et_content != null) {
            et_content.setMaxNumber(maxNumber);
        }
        return this;
    }

    public interface OnClickListener {
        void onClick(InputDialog dialog, String content);
    }
}
