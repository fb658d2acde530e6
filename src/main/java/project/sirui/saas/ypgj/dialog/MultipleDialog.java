/*
 * Builds a dialog whose buttons are created in code and appended to ll_btn in call order, in a
 * horizontal or vertical row. The title and content setters work as in MultiDialog, with content
 * scrolling inside its view. Each button gets its text color, background and click listener from
 * the add call, and forms without a listener dismiss the dialog. setOrientation should come before
 * the add calls, because each button's layout params are fixed from the orientation at the moment
 * it is added.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * @explain: 按钮数量：可以动态设置
 * 按钮颜色：可以动态设置
 * 按钮点击事件：可以动态设置
 * 按钮布局：横向、竖向
 */
public class MultipleDialog extends BaseDialog {


    private final TextView tv_title;
    private final TextView tv_content;
    private final LinearLayout ll_btn;

    public MultipleDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_multiple);

        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        ll_btn = findViewById(R.id.ll_btn);
        // Horizontal is the default, and the divider is set before any button exists.
        setOrientation(HORIZONTAL);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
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
    public MultipleDialog setTitleText(CharSequence text) {
        if (tv_title != null) {
            tv_title.setText(text);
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
    public MultipleDialog setTitleColor(@ColorInt int color) {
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
    public MultipleDialog setContentText(CharSequence text) {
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
    public MultipleDialog setContentColor(@ColorInt int color) {
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置按钮方向
     */
    public MultipleDialog setOrientation(@OrientationMode int orientation) {
        // Stacked buttons are separated by a horizontal divider and side-by-side buttons by a
        // vertical one, each 12 in size by its drawable name.
        if (orientation == VERTICAL) {
            ll_btn.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal_space_12));
        } else {
            ll_btn.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_vertical_space_12));
        }
        // HORIZONTAL and VERTICAL equal LinearLayout's own constants, so the value is passed
        // straight through.
        ll_btn.setOrientation(orientation);
        // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between buttons and not
        // at the ends.
        ll_btn.setShowDividers(2);

        return this;
    }

    /**
     * 添加空心按钮，默认 disMiss
     *
     * @param text 文本
     * @return 对话框
     */
    public MultipleDialog addHollowBtn(CharSequence text) {
        return addHollowBtn(text, dialog -> dismiss());
    }

    /**
     * 添加空心按钮，以及按钮点击事件
     *
     * @param text     文本
     * @param listener 按钮点击事件监听
     * @return 对话框
     */
    public MultipleDialog addHollowBtn(CharSequence text, OnClickListener listener) {
        // A hollow button uses colorText2 text on shape_btn_2.
        return addBtn(text, R.color.colorText2, R.drawable.shape_btn_2, listener);
    }

    /**
     * 添加实心按钮，默认 disMiss
     *
     * @param text 文本
     * @return 对话框
     */
    public MultipleDialog addSolidBtn(CharSequence text) {
        return addSolidBtn(text, dialog -> dismiss());
    }

    /**
     * 添加实心按钮，以及按钮点击事件
     *
     * @param text     文本
     * @param listener 按钮点击事件监听
     * @return 对话框
     */
    public MultipleDialog addSolidBtn(CharSequence text, OnClickListener listener) {
        // A solid button uses white text on shape_btn.
        return addBtn(text, R.color.colorWhite, R.drawable.shape_btn, listener);
    }


    /**
     * 添加按钮，默认 disMiss
     *
     * @param text 文本
     * @return 对话框
     */
    public MultipleDialog addBtn(CharSequence text, @ColorRes int textColor, @DrawableRes int background) {
        return addBtn(text, textColor, background, dialog -> dismiss());
    }

    /**
     * 添加按钮，以及按钮点击事件
     *
     * @param text     文本
     * @param listener 按钮点击事件监听
     * @return 对话框
     */
    public MultipleDialog addBtn(CharSequence text, @ColorRes int textColor, @DrawableRes int background, OnClickListener listener) {
        if (ll_btn != null) {
            int dp_10 = ScreenUtils.dp2px(10);
            // Vertical buttons fill the width with weight 0. Horizontal buttons have width 0 and
            // weight 1, so they share the row equally; three buttons each get one third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ll_btn.getOrientation() == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, ll_btn.getOrientation() == VERTICAL ? 0 : 1);
            TextView tv = new TextView(getContext());
            tv.setBackgroundResource(background);
            tv.setText(text);
            tv.setTextColor(ColorUtils.getColor(textColor));
            // The size is in sp, since setTextSize(float) uses scaled pixels.
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            // 10 dp of padding on every side, converted to pixels.
            tv.setPadding(dp_10, dp_10, dp_10, dp_10);
            tv.setLayoutParams(params);
            ll_btn.addView(tv);

            // With a null listener the button does nothing when clicked.
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this);
                }
            });
        }
        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听器
    ///////////////////////////////////////////////////////////////////////////

    public interface OnClickListener {
        void onClick(MultipleDialog dialog);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 按钮方向
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 水平
     */
    public static final int HORIZONTAL = 0;
    /**
     * 垂直
     */
    public static final int VERTICAL = 1;

    /**
     * Lint limits setOrientation arguments to these two values; source retention keeps the
     * annotation out of the built class.
     */
    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {

    }

}
