/*
 * Adds a clear button to an EditText as its end compound drawable, shown only while the field is
 * focused and holds text. Focus changes and text edits both feed one visibility helper that swaps
 * only the end drawable. A touch-up inside the icon's area empties the text and notifies the clear
 * listener. Focus events are forwarded to the widget's own listener type together with the current
 * text.
 */
package project.sirui.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

import project.sirui.commonlib.R;
import project.sirui.commonlib.utils.ClickUtils;
import project.sirui.commonlib.utils.ScreenUtils;

/**
 * <pre>
 *     desc   : 根据输入框状态，动态显示清除按钮
 * </pre>
 */
public class ClearEditText extends EditText
        implements View.OnFocusChangeListener, TextWatcher {
    private OnFocusChangeListener onFocusChangeListener;
    private OnClearClickListener onClearClickListener;

    private Drawable drawableEndClear;
    private boolean mClearVisible;
    private boolean clearIconVisible;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.editTextStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, 0, 0);

        int defIconResId = R.drawable.common_search_clear;

        int resId = typedArray.getResourceId(R.styleable.ClearEditText_clearIcon, defIconResId);
        // When clearVisible is false the helper returns early, so the icon never appears and no
        // padding is added.
        mClearVisible = typedArray.getBoolean(R.styleable.ClearEditText_clearVisible, true);
        typedArray.recycle();

        setClearIcon(resId);
        // The 4dp gap is applied only when no drawable padding was set, so a layout value is kept.
        if (mClearVisible && getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(ScreenUtils.dp2px(4));
        }
        // This class does not implement its own OnFocusChangeListener, so this binds to the
        // platform overload; calling that overload later replaces it and focus stops toggling the
        // icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // The hit area is the icon's intrinsic width left of the right padding: width 300,
            // padding 10 and a 24px icon accept x above 266.
            if (drawable != null && event.getX() > (getWidth() - getPaddingRight() - drawable.getIntrinsicWidth())) {
                // Only true when the helper placed the clear icon, so another end drawable does
                // not clear text.
                if (clearIconVisible) {
                    // Clearing fires afterTextChanged, which hides the icon, and the listener
                    // receives an empty string.
                    getText().clear();
                    if (onClearClickListener != null) {
                        onClearClickListener.onClearClick(getText().toString());
                    }
                }

                // 点击清空按钮，不弹出软键盘
                setShowSoftInput(false);
                return super.onTouchEvent(event);
            } else {
                // 恢复显示软键盘
                setShowSoftInput(true);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setCompoundDrawablesWithIntrinsicBounds(hasFocus && length() > 0);
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(view, hasFocus, getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        setCompoundDrawablesWithIntrinsicBounds(s != null && isFocused() && s.length() > 0);
    }

    private void setShowSoftInput(boolean showInput) {
        Method method;
        try {
            // Reflection failures are printed and ignored, leaving the keyboard setting unchanged.
            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(this, showInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCompoundDrawablesWithIntrinsicBounds(boolean isVisible) {
        if (!mClearVisible) return;
        // Updates only when the wanted state differs from whether the end slot is filled, keeping
        // the start, top and bottom drawables.
        boolean isNeedUpdate = isVisible != (getCompoundDrawables()[2] != null);
        if (isNeedUpdate) {
            clearIconVisible = isVisible;
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
                    isVisible ? drawableEndClear : null, getCompoundDrawables()[3]);
        }
    }

    public void setEditEnabled(boolean enabled) {
        ClickUtils.setTextViewEnabled(enabled, this);
    }

    public void setClearIcon(@DrawableRes int clearIconResId) {
        // An icon already shown keeps the old drawable until it is hidden and shown again.
        drawableEndClear = ContextCompat.getDrawable(getContext(), clearIconResId);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Deprecated
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
    }

    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public interface OnFocusChangeListener {
        void onFocusChange(View editView, boolean hasFocus, CharSequence text);
    }

    public interface OnClearClickListener {
        void onClearClick(String text);
    }
}
