/*
 * Extends EditText with a clear icon in the end compound drawable slot, shown only while the field
 * has focus and holds text. The focus callback and text watcher both route through one method that
 * swaps the end drawable only when its visibility must change. A touch released over that icon
 * clears the text and reports the old text to an optional listener; it also turns off the soft
 * keyboard on focus for that tap, and any other release turns it back on. The clearVisible
 * attribute, true by default, turns all icon handling off.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * 带有清除按钮的EditText
 */
public class ClearEditText extends EditText
        implements View.OnFocusChangeListener, TextWatcher {

    /**
     * The icon shown in the end slot; setClearIcon can change it.
     */
    private Drawable drawableEndClear;
    /**
     * Whether the end slot currently holds the clear icon, so a tap there clears only when it is
     * shown.
     */
    private boolean clearIconVisible;
    /**
     * From the clearVisible attribute; when false the icon is never shown and no padding is added.
     */
    private boolean mClearVisible;

    private OnFocusChangeListener onFocusChangeListener;
    private OnClearClickListener onClearClickListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // The default style attribute passed up is always the platform editTextStyle, whatever
        // defStyleAttr the caller gives.
        super(context, attrs, android.R.attr.editTextStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ClearEditText, 0, 0);
        final int clearIcon = a.getResourceId(R.styleable.ClearEditText_clearIcon, R.drawable.search_clear);
        mClearVisible = a.getBoolean(R.styleable.ClearEditText_clearVisible, true);
        a.recycle();
        setClearIcon(clearIcon);
        // Adds 4 dp between text and icon only when no padding was set, so a padding given in XML
        // is kept.
        if (mClearVisible && getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(ScreenUtils.dp2px(4));
        }

        // This view is its own platform focus listener and text watcher, which keeps the icon in
        // step with focus and text.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getDrawablesByValue();
            Drawable end = drawables[2];
            // Counts as an icon hit when the release is within the icon's width of the right
            // padding edge; for width 600, padding 20 and icon 40, any x above 540 hits.
            if (end != null && event.getX() > getWidth()
                    - getPaddingRight() - end.getIntrinsicWidth()) {
                if (clearIconVisible) {
                    String text = getText().toString();
                    getText().clear();
                    if (onClearClickListener != null) {
                        onClearClickListener.onClearClick(text);
                    }
                }
                // Stops the keyboard opening for a tap that only cleared the text.
                setShowSoftInput(false);
                return super.onTouchEvent(event);
            }
            setShowSoftInput(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the icon only when focused with text, then passes the focus state and current text
        // to the custom listener.
        setCompoundDrawablesWithIntrinsicBounds(hasFocus && length() > 0);
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus, getText());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after every edit, so the icon disappears when the text becomes empty and appears
        // on the first character.
        setCompoundDrawablesWithIntrinsicBounds(s != null && isFocused() && s.length() > 0);
    }

    /**
     * Calls setShowSoftInputOnFocus by reflection; any failure is printed and ignored, leaving the
     * keyboard behaviour unchanged.
     */
    private void setShowSoftInput(boolean showSoftInput) {
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(this, showSoftInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the clearIcon
     */
    private void setCompoundDrawablesWithIntrinsicBounds(boolean visible) {
        if (!mClearVisible) {
            return;
        }
        Drawable drawables[] = getDrawablesByValue();
        // Skips the update when the end slot already matches the wanted state, avoiding redundant
        // drawable resets on every keystroke.
        boolean needsUpdate = (visible != (drawables[2] != null));
        if (needsUpdate) {
            clearIconVisible = visible;
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawables[0],
                    drawables[1],
                    visible ? drawableEndClear : null,
                    drawables[3]);
        }
    }

    /**
     * Uses the relative drawables when any is set, otherwise the left, top, right and bottom set,
     * so index 2 is the end or right slot either way.
     */
    private Drawable[] getDrawablesByValue() {
        Drawable drawables[] = getCompoundDrawablesRelative();
        if (drawables[0] != null
                || drawables[1] != null
                || drawables[2] != null
                || drawables[3] != null) {
            return drawables;
        }
        return getCompoundDrawables();
    }

    public void setEditEnabled(boolean enable) {
        ClickUtils.setTextViewEnabled(enable, this);
    }

    /**
     * @param resId the icon be displayed after input
     */
    public void setClearIcon(int resId) {
        drawableEndClear = ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * Stores the callback separately from the platform focus listener, which must remain this view
     * for the icon to follow focus.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Deprecated
    @Override
    public void setOnFocusChangeListener(android.view.View.OnFocusChangeListener onFocusChangeListener) {
        super.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Callback invoked when the focus state of the {@link ClearEditText} changes.
     */
    public interface OnFocusChangeListener {

        /**
         * Called when the {@link ClearEditText}'s focus state changes.
         *
         * @param view     The view whose focus state changed.
         * @param hasFocus The focus state of {@link ClearEditText}.
         * @param text     The {@link CharSequence} of the {@link ClearEditText}.
         */
        void onFocusChange(View view, boolean hasFocus, CharSequence text);
    }

    /**
     * Callback invoked when the clearIcon is clicked.
     */
    public interface OnClearClickListener {

        /**
         * Called when the {@link ClearEditText} clearIcon is clicked.
         *
         * @param originText The text before it was cleared.
         */
        void onClearClick(String originText);
    }

    /**
     * Set the {@link OnClearClickListener} to get an callback after clicking the clearIcon
     *
     * @param onClearClickListener OnClearClickListener
     */
    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }
}
