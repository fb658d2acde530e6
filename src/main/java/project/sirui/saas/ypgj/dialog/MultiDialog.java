/*
 * Builds a confirm dialog with a title, scrolling content text and two buttons that live in the
 * layout. Every setter returns the dialog so calls can be chained before show. The one-argument
 * button setters install a listener that dismisses the dialog, and the two-argument forms hand the
 * click to the caller's MultiDialog.OnClickListener.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * @explain: 左右两个按钮，按钮固定，有内容滚动
 */
public class MultiDialog extends BaseDialog {

    /**
     * Bound once in the constructor; the setters' null checks cover layouts that lack one of these
     * ids.
     */
    private final TextView tv_title;
    private final TextView tv_content;
    private final LinearLayout ll_btn;
    private final TextView tv_left;
    private final TextView tv_right;

    public MultiDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_multi);

        // Unlike LoginTimeOutDialog, a touch outside the window closes this dialog.
        setCanceledOnTouchOutside(true);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        // Long content scrolls inside its own view while the buttons stay fixed;
        // setContentMovementMethod replaces this scrolling behavior.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        ll_btn = findViewById(R.id.ll_btn);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The dialog takes 83% of the screen width, e.g. 1080 px gives 896 px.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(params);
        }
    }

    /**
     * 设置Title文本
     *
     * @param text 文本
     * @return 对话框
     */
    public MultiDialog setTitleText(CharSequence text) {
        if (tv_title != null) {
            tv_title.setText(text);
            // Any text set here, including empty text, makes the title visible.
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置Title文本颜色
     *
     * @param color 文本颜色
     * @return 对话框
     */
    public MultiDialog setTitleColor(@ColorInt int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置Msg文本
     *
     * @param text 文本
     * @return 对话框
     */
    public MultiDialog setContentText(CharSequence text) {
        if (tv_content != null) {
            tv_content.setText(text);
        }
        return this;
    }

    /**
     * 设置Content文本颜色
     *
     * @param color 文本颜色
     * @return 对话框
     */
    public MultiDialog setContentColor(@ColorInt int color) {
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置左边按钮文本颜色
     *
     * @param color 文本颜色
     * @return 对话框
     */
    public MultiDialog setLeftColor(@ColorInt int color) {
        if (tv_left != null) {
            tv_left.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置右边按钮文本颜色
     *
     * @param color 文本颜色
     * @return 对话框
     */
    public MultiDialog setRightColor(@ColorInt int color) {
        if (tv_right != null) {
            tv_right.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置左边按钮文本，默认 disMiss
     *
     * @param text 文本
     * @return 对话框
     */
    public MultiDialog setLeftBtn(CharSequence text) {
        // The default listener dismisses the dialog.
        setLeftBtn(text, dialog -> dismiss());
        return this;
    }

    /**
     * 设置左边按钮文本，以及按钮点击事件
     *
     * @param text     文本
     * @param listener 左边按钮点击事件监听
     * @return 对话框
     */
    public MultiDialog setLeftBtn(CharSequence text, OnClickListener listener) {
        if (tv_left != null) {
            tv_left.setText(text);
            // Replaces any earlier click handler on the button; with a null listener a click does
            // nothing.
            tv_left.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this);
                }
            });
        }
        return this;
    }

    /**
     * 设置右边按钮文本，默认 disMiss
     *
     * @param text 文本
     * @return 对话框
     */
    public MultiDialog setRightBtn(CharSequence text) {
        setRightBtn(text, dialog -> dismiss());
        return this;
    }

    /**
     * 设置右边按钮文本
     *
     * @param text 文本
     * @return 对话框
     */
    public MultiDialog setRightText(CharSequence text) {
        // Changes only the label and keeps whatever click handler the button already has.
        if (tv_right != null) {
            tv_right.setText(text);
        }
        return this;
    }

    /**
     * 设置右边按钮文本，以及按钮点击事件
     *
     * @param text     文本
     * @param listener 右边按钮点击事件监听
     * @return 对话框
     */
    public MultiDialog setRightBtn(CharSequence text, OnClickListener listener) {
        if (tv_right != null) {
            tv_right.setText(text);
            tv_right.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this);
                }
            });
        }
        return this;
    }

    /**
     * 设置 Content 文本的 MovementMethod
     *
     * @param movement MovementMethod
     * @return 对话框
     */
    public MultiDialog setContentMovementMethod(@NonNull MovementMethod movement) {
        if (tv_content != null) {
            // The given method replaces the scrolling set in the constructor.
            tv_content.setMovementMethod(movement);
        }
        return this;
    }

    /**
     * 设置 Content 文本的高亮显示颜色
     *
     * @param color 颜色值
     * @return 对话框
     */
    public MultiDialog setContentHighlightColor(@ColorInt int color) {
        if (tv_content != null) {
            // Sets the color drawn behind selected or tapped text in the content.
            tv_content.setHighlightColor(color);
        }
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听器
    ///////////////////////////////////////////////////////////////////////////

    public interface OnClickListener {
        /**
         * The dialog is passed in so the callback can dismiss or update it.
         */
        void onClick(MultiDialog dialog);
    }

}
