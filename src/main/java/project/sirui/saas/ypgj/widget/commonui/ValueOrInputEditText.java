/*
 * EditText that reports programmatic text changes and user typing to two separate listeners.
 * setText, clear and the clear button raise a flag before the text changes, and the text watcher
 * uses it up in afterTextChanged to pick the value listener; any change made while the field has
 * no focus goes that way too. Everything else counts as typed input.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 此EditText接收用户输入和直接内容填充
 * 其中直接填充通过setText方法
 * 同时通过setOnInputChangedListener和setOnValueChangeListener方法能将上述两种情况区分开来
 */
public class ValueOrInputEditText extends ClearEditText {

    /**
     * Raised just before a programmatic change and reset by the next afterTextChanged, so it only
     * classifies that one change.
     */
    private boolean valueChange = false;

    public ValueOrInputEditText(Context context) {
        this(context, null);
    }

    public ValueOrInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValueOrInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addTextChangedListener(textWatcher);
        // The clear button always raises the flag, even with no listener set, unlike setText and
        // clear.
        setOnClearClickListener(text -> valueChange = true);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // setText also runs from the superclass constructor, before any listener can be set; this
        // guard and the field initializer leave the flag false after construction.
        if (isAddListener()) {
            valueChange = true;
        }
        super.setText(text, type);
    }

    public void clear() {
        if (isAddListener()) {
            valueChange = true;
        }
        getText().clear();
    }

    private OnInputChangedListener onInputChangedListener;

    private OnValueChangeListener onValueChangeListener;

    public OnInputChangedListener getOnInputChangedListener() {
        return onInputChangedListener;
    }

    public ValueOrInputEditText setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.onInputChangedListener = onInputChangedListener;
        return this;
    }


    public OnValueChangeListener getOnValueChangeListener() {
        return onValueChangeListener;
    }

    public ValueOrInputEditText setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
        return this;
    }

    /**
     * The flag is only raised when at least one listener is registered.
     */
    private boolean isAddListener() {
        return onValueChangeListener != null || onInputChangedListener != null;
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A change while unfocused, such as filling a form in code, counts as a value change
            // even when the flag is not set.
            if (valueChange || !hasFocus()) {
                valueChange = false;
                // A programmatic change while focused moves the caret to the end, so after
                // setText("abc") the selection is at 3.
                if (hasFocus()) {
                    setSelection(s.length());
                }
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChanged(s);
                }
            } else {
                if (onInputChangedListener != null) {
                    onInputChangedListener.onInputChanged(s);
                }
            }
        }
    };

    public interface OnValueChangeListener {
        void onValueChanged(CharSequence text);
    }

    public interface OnInputChangedListener {
        void onInputChanged(CharSequence text);
    }
}
