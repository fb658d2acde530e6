/*
 * A price field with two decimal places that hides the value and blocks editing when price
 * permission is missing. setText saves the real text in mText. If mPricePermission is off or
 * PermsTreeUtils rejects the text, it displays a grey "无权查改" label and disables the field. getText
 * hands back mText whenever the label is shown, so getPrice still yields the real price.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.PermsTreeUtils;
import project.sirui.saas.ypgj.utils.SpannableStringUtils;

public class PriceEditText extends DecimalEditText {
    /**
     * Field initializers run after the superclass constructor, so this is still false for any
     * setText call made during construction, and those calls skip the permission check.
     */
    private boolean init = true;
    private OnInputChangedListener onInputChangedListener;
    /**
     * The real value, kept even while the label is displayed.
     */
    private CharSequence mText = "";

    /**
     * A change here takes effect on the next setText or setEditEnabled call; the shown text is not
     * refreshed when it is set.
     */
    private boolean mPricePermission = true;
    private boolean mEditEnabled = true;

    public PriceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PriceEditText(Context context) {
        this(context, null);
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (init) {
            if (text == null) {
                text = "";
            }
            mText = text;
            boolean hasPermission = isHasPermission(text.toString());
            if (hasPermission) {
                // With permission, the enabled state follows the last value given to
                // setEditEnabled.
                ClickUtils.setTextViewEnabled(mEditEnabled, PriceEditText.this);
            } else {
                ClickUtils.setTextViewEnabled(false, PriceEditText.this);
                // 无权查改
                SpannableStringBuilder builder = SpannableStringUtils.getBuilder("无权查改")
                        .setForegroundColorRes(R.color.colorText2)
                        .create();
                text = builder;
            }
        }
        super.setText(text, type);
    }

    private boolean isHasPermission(CharSequence text) {
        return mPricePermission && isHasCheckPrice(text);
    }

    private boolean isHasCheckPrice(CharSequence text) {
        if (text == null) {
            text = "";
        }
        return PermsTreeUtils.isHasCheckPrice(text.toString());
    }

    public void setPricePermission(boolean pricePermission) {
        mPricePermission = pricePermission;
    }

    @Override
    public void setEditEnabled(boolean enabled) {
        mEditEnabled = enabled;
        // Checks against mText rather than the displayed label, so enabling the field never
        // unlocks a hidden price.
        ClickUtils.setTextViewEnabled(enabled && isHasPermission(mText), PriceEditText.this);
    }

    @Override
    protected int getDefaultDecimalType() {
        return 2;
    }

    public String getPrice() {
        String price = getText().toString();
        if (TextUtils.isEmpty(price)) {
            // Empty input is reported as "0".
            price = "0";
        }
        return price;
    }

    @Override
    public Editable getText() {
        Editable editable = super.getText();
        // Recognises the label by its exact text, so a real value equal to it is treated the same
        // way.
        if ("无权查改".equals(editable.toString())) {
            return new SpannableStringBuilder(mText);
        }
        return editable;
    }
}
