/*
 * Centered tip dialog at 85% of the screen width, with a close icon, an optional tips line and
 * title, content text and one confirm button. Like SingleDialog, it finds its views once in the
 * constructor and exposes chainable setters. Its confirm button either dismisses the dialog by
 * default or runs the caller's listener instead.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class TipsDialog extends BaseDialog {

    private final TextView tv_tips;
    private final TextView tv_title;
    private final TextView tv_content;
    private final ImageView iv_cancel;
    private final Button bt_confirm;

    public TipsDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(true);

        tv_tips = findViewById(R.id.tv_tips);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        iv_cancel = findViewById(R.id.iv_cancel);
        bt_confirm = findViewById(R.id.bt_confirm);

        // The close icon always dismisses, whatever listener the confirm button has.
        iv_cancel.setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The width is truncated: a 1080 px screen gives int(918.0) = 918 px.
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
            window.setAttributes(attributes);
        }
    }

    /**
     * Sets and shows the tips line, not the title, despite the parameter name. The line becomes
     * visible on every call, even with empty text.
     */
    public TipsDialog setTipsText(CharSequence title) {
        if (tv_tips != null) {
            tv_tips.setText(title);
            tv_tips.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Makes the title visible on every call, so a dialog that never calls this keeps whatever
     * visibility the layout gives the title.
     */
    public TipsDialog setTitleText(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TipsDialog setTitleColor(@ColorInt int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
        return this;
    }

    public TipsDialog setContentText(CharSequence content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
        return this;
    }

    public TipsDialog setContentColor(@ColorInt int color) {
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    public TipsDialog setConfirmBtn(CharSequence text) {
        // The default action only dismisses the dialog.
        setConfirmBtn(text, dialog -> dismiss());
        return this;
    }

    /**
     * Each call replaces the previous handler. A custom listener must dismiss the dialog itself if
     * it should close, and a null listener leaves the button doing nothing.
     */
    public TipsDialog setConfirmBtn(CharSequence text, TipsDialog.OnClickListener listener) {
        if (bt_confirm != null) {
            bt_confirm.setText(text);
            bt_confirm.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(TipsDialog.this);
                }
            });
        }
        return this;
    }

    public interface OnClickListener {
        void onClick(TipsDialog dialog);
    }
}
