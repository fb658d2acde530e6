/*
 * Builds a centered dialog with an optional title, scrollable content and any number of buttons
 * added at run time into one row or column. The constructor inflates the layout, sets a horizontal
 * button row and sizes the window to 83% of the screen width. setOrientation picks the divider and
 * direction of the button container. addBtn reads that direction when it creates each button's
 * layout params, so the orientation should be set before buttons are added. The hollow and solid
 * helpers differ only in text colour and background, and every button hands this dialog to its
 * listener.
 */
package project.sirui.commonlib.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import project.sirui.commonlib.R;
import project.sirui.commonlib.base.BaseDialog;
import project.sirui.commonlib.utils.ColorUtils;
import project.sirui.commonlib.utils.ScreenUtils;

public class MultipleDialog extends BaseDialog {

    /**
     * Lets lint flag any call to setOrientation that passes a value other than the two constants
     * below; it is dropped at compile time.
     */
    @IntDef({MultipleDialog.HORIZONTAL, MultipleDialog.VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    /**
     * These reuse the LinearLayout values, so they can be passed straight to the button
     * container's setOrientation.
     */
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final TextView tv_title;
    private final TextView tv_content;
    private final LinearLayout ll_btn;

    public MultipleDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.common_dialog_multiple);

        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        ll_btn = findViewById(R.id.ll_btn);

        // Setting a default here gives the container a divider and a direction before any button
        // is added.
        setOrientation(MultipleDialog.HORIZONTAL);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(attributes);
        }
    }

    public MultipleDialog setTitleText(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public MultipleDialog setTitleColor(int color) {
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
        return this;
    }

    public MultipleDialog setContentText(CharSequence content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
        return this;
    }

    public MultipleDialog setContentColor(int color) {
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    /**
     * A stacked column gets the horizontal-space divider and a row gets the vertical-space one,
     * shown only between buttons. Buttons added earlier keep the layout params they were built
     * with.
     */
    public MultipleDialog setOrientation(@OrientationMode int orientation) {
        if (orientation == MultipleDialog.VERTICAL) {
            ll_btn.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal_space_12));
        } else {
            ll_btn.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_vertical_space_12));
        }
        ll_btn.setOrientation(orientation);
        ll_btn.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        return this;
    }

    public MultipleDialog addHollowBtn(CharSequence name) {
        // The default action only dismisses.
        return addHollowBtn(name, dialog -> dismiss());
    }

    public MultipleDialog addHollowBtn(CharSequence name, OnClickListener listener) {
        return addBtn(name, R.color.colorText2, R.drawable.shape_btn_2, listener);
    }

    public MultipleDialog addSolidBtn(CharSequence name) {
        return addSolidBtn(name, dialog -> dismiss());
    }

    public MultipleDialog addSolidBtn(CharSequence name, OnClickListener listener) {
        return addBtn(name, R.color.colorWhite, R.drawable.shape_btn, listener);
    }

    public MultipleDialog addBtn(CharSequence name, int textColor, int backgroundId) {
        return addBtn(name, textColor, backgroundId, dialog -> dismiss());
    }

    public MultipleDialog addBtn(CharSequence name, int textColor, int backgroundId, OnClickListener listener) {
        if (ll_btn != null) {
            // 10 dp is converted to pixels once and used on all four sides.
            int padding = ScreenUtils.dp2px(10);
            // In a row each button has width 0 and weight 1, so the buttons split the width
            // equally (three buttons get a third each). In a column each button is full width with
            // no weight.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ll_btn.getOrientation() == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, ll_btn.getOrientation() == VERTICAL ? 0 : 1);
            TextView tv = new TextView(getContext());
            tv.setBackgroundResource(backgroundId);
            tv.setText(name);
            // textColor is a color resource id resolved here, as the hollow and solid helpers pass
            // R.color ids, not packed colour values.
            tv.setTextColor(ColorUtils.getColor(textColor));
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, padding, padding, padding);
            tv.setLayoutParams(lp);
            // Buttons only accumulate, so calling an add method twice shows two buttons.
            ll_btn.addView(tv);
            tv.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(MultipleDialog.this);
                }
            });
        }
        return this;
    }

    public interface OnClickListener {
        void onClick(MultipleDialog dialog);
    }

}
