/*
 * A labelled input row that pairs a ClearTextView with a trailing arrow icon, configured from
 * cll_* XML attributes, and can pop up a RecyclerDialog to pick a value of type T. Choosing a
 * dialog row copies that row's text into the field and records the chosen object as the selected
 * item; clearing the field, whether through the clear icon or clear(), resets that item to null
 * before forwarding to the caller's clear listener. Clicks on the whole row are forwarded to the
 * custom OnClickListener together with the trimmed text. showDialog must be called before getData
 * returns anything but an empty list.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.dialog.RecyclerDialog;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * Generic over T, the type of the objects listed in the picker dialog and held as the selected
 * item.
 */
public class ClearLinearLayout<T> extends LinearLayout {
    public static final int INPUT = 1;
    public static final int CLICK_ARROW = 2;

    private final ClearTextView ctv_content;
    private final ImageView iv_arrow;

    private OnClickListener onClickListener;
    private ClearTextView.OnClearClickListener onClearClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemViewListener onItemViewListener;

    /**
     * Selected object: set by a dialog pick or setSelectItem, and reset to null whenever the clear
     * listener wired in the constructor runs.
     */
    private T item = null;
    /**
     * Fixed 12dp left padding for the arrow, applied in every padding branch of the constructor.
     */
    private final int padding12 = ScreenUtils.dp2px(12.0F);

    /**
     * Replaced on each showDialog call; getData and the item-click handler read the list from this
     * instance.
     */
    private RecyclerDialog<T> mDialog;

    public ClearLinearLayout(Context context) {
        this(context, null);
    }

    public ClearLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_clear_linear, this);
        //初始化控件
        ctv_content = findViewById(R.id.ctv_content);
        iv_arrow = findViewById(R.id.iv_arrow);
        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearLinearLayout, 0, 0);
        // -1 marks "not set" for each padding attribute, so 0 stays a valid explicit value.
        int padding = typedArray.getDimensionPixelSize(R.styleable.ClearLinearLayout_cll_padding, -1);
        int paddingLeft = typedArray.getDimensionPixelSize(R.styleable.ClearLinearLayout_cll_paddingLeft, -1);
        int paddingTop = typedArray.getDimensionPixelSize(R.styleable.ClearLinearLayout_cll_paddingTop, -1);
        int paddingRight = typedArray.getDimensionPixelSize(R.styleable.ClearLinearLayout_cll_paddingRight, -1);
        int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.ClearLinearLayout_cll_paddingBottom, -1);
        // Defaults to 50 characters; a negative value in XML takes the branch that sets no length
        // filter.
        int maxLength = typedArray.getInt(R.styleable.ClearLinearLayout_cll_maxLength, 50);
        int lines = typedArray.getInt(R.styleable.ClearLinearLayout_cll_lines, 1);
        CharSequence hint = typedArray.getText(R.styleable.ClearLinearLayout_cll_hint);
        // Non-zero only when cll_text points to a string resource; a literal string gives 0 here
        // and is still read by getText on the next line.
        int srcId = typedArray.getResourceId(R.styleable.ClearLinearLayout_cll_text, 0);
        CharSequence text = typedArray.getText(R.styleable.ClearLinearLayout_cll_text);
        ColorStateList textColor = typedArray.getColorStateList(R.styleable.ClearLinearLayout_cll_textColor);
        ColorStateList textColorHint = typedArray.getColorStateList(R.styleable.ClearLinearLayout_cll_hintColor);
        // The pixel size is converted to sp because setTextSize(float) reads its argument as sp;
        // -1 marks "not set", since the 14 default is never reached behind hasValue.
        int textSize = typedArray.hasValue(R.styleable.ClearLinearLayout_cll_textSize) ? ScreenUtils.px2sp(typedArray.getDimensionPixelSize(R.styleable.ClearLinearLayout_cll_textSize, 14)) : -1;
        boolean clearVisible = typedArray.getBoolean(R.styleable.ClearLinearLayout_clearVisible, true);
        typedArray.recycle();
        //赋值
        if (padding >= 0) {
            ctv_content.setPadding(padding, padding, 0, padding);
            iv_arrow.setPadding(padding12, 0, padding, 0);
        } else {
            // Individual sides fall back to the padding the inflated layout already gave each
            // view.
            ctv_content.setPadding(paddingLeft >= 0 ? paddingLeft : ctv_content.getPaddingLeft(),
                    paddingTop >= 0 ? paddingTop : ctv_content.getPaddingTop(), 0,
                    paddingBottom >= 0 ? paddingBottom : ctv_content.getPaddingBottom());
            iv_arrow.setPadding(padding12, 0, paddingRight >= 0 ? paddingRight : iv_arrow.getPaddingRight(), 0);
        }
        if (maxLength >= 0) {
            ctv_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            ctv_content.setFilters(AutoCompleteEditText.NO_FILTERS);
        }
        ctv_content.setLines(lines);
        if (hint != null) {
            setHint(hint);
        }
        // The literal text is applied first; for a resource reference the next call applies the
        // resource's text, and for a literal srcId is 0, so that call does nothing.
        setText(text);
        setText(srcId);
        if (textColor != null) {
            ctv_content.setTextColor(textColor);
        }
        if (textColorHint != null) {
            ctv_content.setHintTextColor(textColorHint);
        }
        if (textSize != -1) {
            ctv_content.setTextSize(textSize);
        }
        ctv_content.setClearVisible(clearVisible);
        //控制器点击
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(ClearLinearLayout.this, getText().toString().trim());
                }
            }
        });
        //清空时同时清除选中项
        ctv_content.setOnClearClickListener(text1 -> {
            item = null;
            if (onClearClickListener != null) {
                onClearClickListener.onClearClick(text1);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Returns before measuring while ctv_content has not been assigned.
        if (ctv_content == null) {
            return;
        }
        // Matches the text view's height to how the row itself is measured: wrap_content when the
        // height is bounded or free, and filling the row when the height is exact.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            //如果LinearLayout是wrap_content那么设置TextView是warp_content
            ctv_content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mode == MeasureSpec.EXACTLY) {
            ctv_content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctv_content.getLayoutParams().height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence content) {
        // Uses the EDITABLE buffer type; ClearTextView's override refreshes the clear icon after
        // the text changes.
        ctv_content.setText(content, TextView.BufferType.EDITABLE);
    }

    public void setText(@StringRes int resId) {
        if (resId != 0) {
            ctv_content.setText(getResources().getText(resId));
        }
    }

    public CharSequence getText() {
        // Returns the text with leading and trailing whitespace trimmed, so callers never see
        // surrounding spaces.
        return ctv_content.getText().toString().trim();
    }

    public void setHint(CharSequence hintText) {
        ctv_content.setHint(hintText);
    }

    /**
     * 清除内容
     */
    public void clear() {
        // 调用点击事件
        if (ctv_content.getOnClearClickListener() != null) {
            // The clear listener is notified with the current trimmed text before it is erased,
            // and is skipped when no listener has been attached to the text view.
            ctv_content.getOnClearClickListener().onClearClick(getText().toString());
        }
        // 清空内容
        ctv_content.setText("");
    }

    /**
     * 显示对话框
     */
    public void showDialog(List<T> list) {
        (mDialog = new RecyclerDialog<T>(getContext())
                .setList(list)
                .setOnItemViewListener((baseAdapter, textView, i) -> {
                    if (onItemViewListener != null) {
                        onItemViewListener.onView(baseAdapter, textView, i);
                    } else {
                        // With no custom row renderer, each row shows its item's toString().
                        textView.setText(list.get(i).toString());
                    }
                })
                .setOnItemClickListener((dialog, baseAdapter, view, i) -> {
                    // Expects each dialog row to be a LinearLayout whose first child is a
                    // TextView; that label becomes the field text.
                    setText(((TextView) ((LinearLayout) view).getChildAt(0)).getText().toString());
                    // The object comes from the dialog's own list at the clicked position and is
                    // stored as the selected item before the caller's listener runs.
                    T selectItem = mDialog.getList().get(i);
                    item = selectItem;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(baseAdapter, view, i);
                    }
                    dialog.dismiss();
                })).show();
    }

    public List<T> getData() {
        // Returns a fresh empty list until showDialog has been called at least once.
        return mDialog != null ? mDialog.getList() : new ArrayList<>();
    }

    public void setSelectItem(T item) {
        this.item = item;
    }

    public T getSelectItem() {
        return item;
    }

    public void setEditEnabled(boolean enable) {
        super.setEnabled(enable);
        ClickUtils.setTextViewEnabled(enable, ctv_content);
        // INVISIBLE rather than GONE keeps the arrow's space, so the text does not shift when
        // editing is toggled.
        iv_arrow.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    @Deprecated
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public ClearLinearLayout<T> setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public ClearLinearLayout<T> setOnClearClickListener(ClearTextView.OnClearClickListener listener) {
        this.onClearClickListener = listener;
        return this;
    }

    public ClearLinearLayout<T> setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ClearLinearLayout<T> setOnItemViewListener(OnItemViewListener<T> listener) {
        this.onItemViewListener = listener;
        return this;
    }

    /**
     * The row's own click callback; text is the trimmed field content at click time.
     */
    public interface OnClickListener {
        void onClick(View v, CharSequence text);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseAdapter<T> adapter, View view, int position);
    }

    public interface OnItemViewListener<T> {
        void onView(BaseAdapter<T> adapter, TextView tvContent, int position);
    }
}
