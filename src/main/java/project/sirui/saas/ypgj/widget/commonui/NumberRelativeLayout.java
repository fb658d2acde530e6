/*
 * A label with an icon on top and a small count badge. The label text, text color and icon come
 * from the nrl_text, nrl_textColor and nrl_image attributes at construction, with colorText1 and
 * ic_shop_cart as defaults. setNumber stores the count and shows the badge only for positive
 * values, capping the shown text at "99+". setNumberGravity moves the badge to the start side or
 * anchors it before the label. The setters return this so calls can be chained.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class NumberRelativeLayout extends RelativeLayout {
    private final TextView tv_text;
    private final TextView tv_number;
    /**
     * Stored count, clamped at 0; the badge text is capped separately from this value.
     */
    private long number;

    public NumberRelativeLayout(Context context) {
        this(context, null);
    }

    public NumberRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.layout_number_relative, this);
        tv_text = view.findViewById(R.id.tv_text);
        tv_number = view.findViewById(R.id.tv_number);

        // 默认不显示数字
        tv_number.setVisibility(INVISIBLE);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberRelativeLayout,
                0, 0);
        String text = typedArray.getString(R.styleable.NumberRelativeLayout_nrl_text);
        int textColor = typedArray.getColor(R.styleable.NumberRelativeLayout_nrl_textColor,
                ColorUtils.getColor(R.color.colorText1));

        int imageRes = typedArray.getResourceId(R.styleable.NumberRelativeLayout_nrl_image, R.drawable.ic_shop_cart);

        // The attribute values are read into locals before recycling, since the TypedArray must
        // not be used after this call.
        typedArray.recycle();

        // 设置消息提示文字
        setText(text);
        // 设置消息提示字体颜色
        setTextColor(textColor);
        // 设置消息提示图标
        setImageResource(imageRes);
    }

    /**
     * 设置消息提示上方的图片
     */
    public NumberRelativeLayout setImageResource(int resId) {
        if (null != tv_text) {
            // The icon goes in the top slot of the label's compound drawables, so it sits above
            // the text.
            tv_text.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
        return this;
    }

    /**
     * 设置消息提示的文字
     */
    public NumberRelativeLayout setText(CharSequence text) {
        if (null != tv_text) {
            tv_text.setText(text);
        }
        return this;
    }

    /**
     * 设置消息提示的文字颜色
     */
    public NumberRelativeLayout setTextColor(int textColor) {
        if (null != tv_text) {
            tv_text.setTextColor(textColor);
        }
        return this;
    }

    /**
     * 设置数字内容
     */
    public NumberRelativeLayout setNumber(long num) {
        // Example: -3 stores 0 and hides the badge, 42 shows "42", and 150 stores 150 but shows
        // "99+".
        number = Math.max(num, 0);
        if (null != tv_number) {
            if (num <= 0) {
                tv_number.setVisibility(INVISIBLE);
            } else {
                tv_number.setVisibility(VISIBLE);
                String result;
                if (num > 99) {
                    result = "99+";
                } else {
                    result = String.valueOf(num);
                }
                tv_number.setText(result);
            }
        }
        return this;
    }

    /**
     * 获取当前数字内容
     */
    public long getNumber() {
        // Counts of 0 or less, and no setNumber call yet, read as 0.
        return number;
    }

    /**
     * 设置数字内容显示的位置
     *
     * @param gravityFlag {@link Gravity#START} 或 {@link Gravity#END}
     */
    public NumberRelativeLayout setNumberGravity(@GravityFlag int gravityFlag) {
        // 调整数字内容的位置
        RelativeLayout.LayoutParams l = (LayoutParams) tv_number.getLayoutParams();
        // For START the START_OF rule and the badge's start margin are removed, and the label gets
        // a 4dp start margin instead.
        if (gravityFlag == Gravity.START) {
            l.removeRule(RelativeLayout.START_OF);
            l.setMarginStart(0);

            RelativeLayout.LayoutParams l1 = (LayoutParams) tv_text.getLayoutParams();
            // 文字左侧留4DP的边距
            l1.setMarginStart(ScreenUtils.dp2px(4f));
        } else if (gravityFlag == Gravity.END) {
            // 位于文字左侧
            l.addRule(RelativeLayout.START_OF, R.id.tv_text);

            // For END the badge is anchored before the label with a start margin of -10dp, and the
            // label's start margin is reset to 0.
            l.setMarginStart(ScreenUtils.dp2px(-10));

            RelativeLayout.LayoutParams l1 = (LayoutParams) tv_text.getLayoutParams();
            l1.setMarginStart(0);
        }
        // Values other than START and END change nothing, yet the badge's params are still
        // reapplied; the label's params are edited in place and are picked up by the layout pass
        // this call requests.
        tv_number.setLayoutParams(l);

        return this;
    }

    /**
     * 数字内容的 位置标志
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityFlag {
    }
}
