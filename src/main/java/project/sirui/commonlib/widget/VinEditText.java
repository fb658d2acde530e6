/*
 * Provides a single-line text field for entering codes of at most 17 letters and digits, shown in
 * upper case. The three filters run in array order: the length filter trims the insert first,
 * VinFilter then accepts or rejects what remains as a whole, and AllCaps uppercases what passes.
 */
package project.sirui.commonlib.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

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
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(17), new VinFilter(), new InputFilter.AllCaps()});
    }

    public static class VinFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (TextUtils.isEmpty(source)) {
                // An empty source, as in a deletion, is passed through.
                return source;
            }
            String spellStr = "^[a-zA-Z0-9]+$";
            if (source.toString().matches(spellStr)) {
                // Returning null keeps the insert as typed; returning an empty string drops all of
                // it, so pasting "AB-12" inserts nothing rather than "AB12".
                return null;
            }
            return "";
        }
    }
}
