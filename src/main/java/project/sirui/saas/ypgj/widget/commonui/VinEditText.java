/*
 * Single-line text field for vehicle identification numbers, limited to 17 letters or digits and
 * shown in capitals.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 车架号输入的EditText
 */
public class VinEditText extends ClearEditText {

    public VinEditText(Context context) {
        this(context, null);
    }

    public VinEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLines(1);
        setInputType(InputType.TYPE_CLASS_TEXT);
        // The filters run in this order: the length cap cuts the insert first, then the character
        // check, then upper-casing.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(17), new VinFilter(), new InputFilter.AllCaps()});
    }

    public static class VinFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Empty source comes from deletions, which are let through unchanged.
            if (TextUtils.isEmpty(source)) {
                return source;
            }
            // Returning null accepts the insert as it is; any other character rejects the whole
            // insert, so pasting "AB-12" adds nothing instead of only dropping the dash.
            return source.toString().matches("^[a-zA-Z0-9]+$") ? null : "";
        }
    }
}
