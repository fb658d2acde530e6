/*
 * Builds a centered two-button dialog with an optional title and scrollable content text. The
 * constructor inflates the layout, looks up each view once and sizes the window to 83% of the
 * screen width. Every setter returns the dialog, so calls chain in any order before showing it.
 * Each setter first checks that its view was found and silently does nothing otherwise. The button
 * setters wrap a dialog-level listener in a view click handler that passes this dialog back. The
 * name-only forms install a listener that just dismisses.
 */
package project.sirui.commonlib.dialog;

import android.content.Context;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.sirui.commonlib.R;
import project.sirui.commonlib.base.BaseDialog;
import project.sirui.commonlib.utils.ScreenUtils;

public class MultiDialog extends BaseDialog {

    /**
     * Filled once by findViewById in the constructor; the setters null-check them, so a layout
     * without one of these ids skips that setting instead of failing.
     */
    private final TextView tv_title;
    private final TextView tv_content;
    private final TextView tv_left;
    private final TextView tv_right;
    private final LinearLayout ll_btn;

    public MultiDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.common_dialog_multi);
        setCanceledOnTouchOutside(true);

        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        // Lets long content scroll inside the text view rather than growing the dialog;
        // setContentMovementMethod can replace this behaviour.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        ll_btn = findViewById(R.id.ll_btn);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The width is truncated to whole pixels, for example a 1080 px wide screen gives
            // (int) 896.4 = 896 px.
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(attributes);
        }
    }

    public MultiDialog setTitleText(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
            // The title is made visible whenever text is set, so it shows even if the layout
            // starts with it hidden.
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MultiDialog setTitleColor(int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
        return this;
    }

    public MultiDialog setContentText(CharSequence content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
        return this;
    }

    public MultiDialog setContentColor(int color) {
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    public MultiDialog setLeftColor(int color) {
        if (tv_left != null) {
            tv_left.setTextColor(color);
        }
        return this;
    }

    public MultiDialog setRightColor(int color) {
        if (tv_right != null) {
            tv_right.setTextColor(color);
        }
        return this;
    }

    public MultiDialog setLeftBtn(CharSequence name) {
        // The default action only closes the dialog.
        return setLeftBtn(name, new OnClickListener() {
            @Override
            public void onClick(MultiDialog dialog) {
                dismiss();
            }
        });
    }

    public MultiDialog setLeftBtn(CharSequence name, OnClickListener listener) {
        if (tv_left != null) {
            tv_left.setText(name);
            // The listener is captured when this setter runs. With a null listener the button
            // still takes clicks but does nothing, and the dialog stays open.
            tv_left.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(MultiDialog.this);
                }
            });
        }
        return this;
    }

    public MultiDialog setLeftBtnVisibility(int visibility) {
        if (tv_left != null) {
            tv_left.setVisibility(visibility);
        }
        return this;
    }

    public MultiDialog setRightBtnVisibility(int visibility) {
        if (tv_right != null) {
            tv_right.setVisibility(visibility);
        }
        return this;
    }

    public MultiDialog setRightBtn(CharSequence name) {
        return setRightBtn(name, new OnClickListener() {
            @Override
            public void onClick(MultiDialog dialog) {
                dismiss();
            }
        });
    }

    /**
     * Changes only the label and keeps whatever click handler was set before.
     */
    public MultiDialog setRightText(CharSequence text) {
        if (tv_right != null) {
            tv_right.setText(text);
        }
        return this;
    }

    public MultiDialog setRightBtn(CharSequence name, OnClickListener listener) {
        if (tv_right != null) {
            tv_right.setText(name);
            tv_right.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(MultiDialog.this);
                }
            });
        }
        return this;
    }

    public MultiDialog setContentMovementMethod(MovementMethod movement) {
        if (tv_content != null) {
            tv_content.setMovementMethod(movement);
        }
        return this;
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it or change its texts.
     */
    public interface OnClickListener {
        void onClick(MultiDialog dialog);
    }

}
