/*
 * A TextView that shows an end clear icon only while clearing is enabled, the view is enabled and
 * the text is non-empty. Each change to the text, the enabled state or the clearVisible flag
 * re-checks those conditions and adds or removes the icon. A touch whose X lands on the icon
 * erases the text and reports the old text to an OnClearClickListener; every other touch goes to
 * the normal TextView handling.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import project.sirui.saas.ypgj.R;

/**
 * 带删除图标的TextView
 *
 */
public class ClearTextView extends AppCompatTextView {

    /**
     * Set from the clearVisible attribute, defaulting to true, and later changed by
     * setClearVisible.
     */
    private boolean mClearVisible;

    private OnClearClickListener onClearClickListener;

    private Drawable drawableEndClear;

    public ClearTextView(Context context) {
        this(context, null);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.textViewStyle);
        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearTextView, 0, 0);
        this.mClearVisible = typedArray.getBoolean(R.styleable.ClearTextView_clearVisible, true);
        // 回收属性
        typedArray.recycle();
        setCompoundDrawablesWithIntrinsicBounds();
    }

    /**
     * 点击右侧的"删除按钮"清空所有内容。
     * 点击位置的X坐标落在右侧图标范围内时，就认为点击的是"删除按钮"。
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the end drawable from the relative set, or the right drawable when no
            // relative drawables exist.
            Drawable drawableRight = getDrawablesByValue()[2];
            // The hit zone is the icon's intrinsic width inside the right padding. Example: width
            // 300, paddingRight 10 and icon width 40 make any X above 250 a hit.
            if (drawableRight != null && event.getX() > (getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth())) {
                if (isClearVisible()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // ACTION_DOWN must be consumed so that the matching ACTION_UP is delivered
                        // here, where the clear happens.
                        return true;
                    }
                    String text = getText().toString();
                    // The captured text is passed on because the setText override has already
                    // removed the icon and the text is gone by the time the listener runs.
                    setText("");
                    if (onClearClickListener != null) {
                        onClearClickListener.onClearClick(text);
                    }
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 是否显示清空
     *
     * @return 是否显示
     */
    private boolean isClearVisible() {
        // All three conditions must hold; empty text therefore never shows the icon, even with
        // clearing enabled.
        return this.mClearVisible //
                && isEnabled() //
                && !TextUtils.isEmpty(getText());
    }

    /**
     * 设置Drawable
     */
    private void setCompoundDrawablesWithIntrinsicBounds() {
        // 检查状态，避免重复设置
        Drawable[] drawables = getDrawablesByValue();
        // Any end drawable counts as present, so the icon is swapped only when presence and
        // visibility disagree, and the start, top and bottom drawables are always kept.
        boolean hasClear = drawables[2] != null;
        boolean isVisible = isClearVisible();
        if (hasClear != isVisible) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawables[0], // start
                    drawables[1], // top
                    (isVisible ? ContextCompat.getDrawable(getContext(), R.drawable.search_clear) : null), // end
                    drawables[3]
            );
        }
    }

    private Drawable[] getDrawablesByValue() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Falls back to the absolute drawables only when all four relative slots are empty.
        boolean hasDrawable = (drawables[0] != null
                || drawables[1] != null
                || drawables[2] != null
                || drawables[3] != null);
        if (!hasDrawable) {
            drawables = getCompoundDrawables();
        }
        return drawables;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // 内容变化重新初始化
        setCompoundDrawablesWithIntrinsicBounds();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 状态变化重新初始化
        setCompoundDrawablesWithIntrinsicBounds();
    }

    /**
     * 设置是否显示清除图标
     *
     * @param clearVisible
     */
    public void setClearVisible(boolean clearVisible) {
        this.mClearVisible = clearVisible;
        // 设置状态变化重新初始化
        setCompoundDrawablesWithIntrinsicBounds();
    }

    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public OnClearClickListener getOnClearClickListener() {
        return onClearClickListener;
    }

    public interface OnClearClickListener {
        void onClearClick(String text);
    }
}
