/*
 * Centered one-button message dialog sized to 83% of the screen width and closable by tapping
 * outside it. All views are looked up once in the constructor, and every setter returns this so
 * calls can be chained before show(). Besides text and colors, the content view accepts a
 * MovementMethod and a highlight color, which lets spans inside the content respond to touch.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class SingleDialog extends BaseDialog {

    private final TextView tv_title;
    private final TextView tv_content;
    private final TextView tv_confirm;

    public SingleDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        // The content view must be set before the findViewById calls below, or those calls find
        // nothing.
        setContentView(R.layout.dialog_single);
        setCanceledOnTouchOutside(true);

        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_confirm = findViewById(R.id.tv_confirm);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // A 1080 px screen gives int(896.4) = 896 px.
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(attributes);
        }
    }

    public SingleDialog setTitleText(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
            // The title is made visible on every call, even when the text is empty.
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SingleDialog setTitleColor(@ColorInt int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
        return this;
    }

    public SingleDialog setContentText(CharSequence content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
        return this;
    }

    public SingleDialog setContentColor(@ColorInt int color) {
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    public SingleDialog setConfirmBtn(CharSequence text) {
        // The default action only dismisses the dialog.
        setConfirmBtn(text, dialog -> dismiss());
        return this;
    }

    /**
     * Each call replaces any earlier click handler. The listener is not wrapped in a dismiss, so a
     * custom listener must dismiss the dialog itself if it should close. A null listener makes the
     * button do nothing.
     */
    public SingleDialog setConfirmBtn(CharSequence text, SingleDialog.OnClickListener listener) {
        if (tv_confirm != null) {
            tv_confirm.setText(text);
            tv_confirm.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(SingleDialog.this);
                }
            });
        }
        return this;
    }

    public SingleDialog setContentMovementMethod(@NonNull MovementMethod movement) {
        if (tv_content != null) {
            tv_content.setMovementMethod(movement);
        }
        return this;
    }

    public SingleDialog setContentHighlightColor(@ColorInt int color) {
        if (tv_content != null) {
            tv_content.setHighlightColor(color);
        }
        return this;
    }

    /**
     * Named differently from setCancelable, which returns void, so that this call can sit in a
     * chain.
     */
    public SingleDialog setCancelables(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public interface OnClickListener {
        void onClick(SingleDialog dialog);
    }
}
