/*
 * Wraps an AutoCompleteEditText and an arrow ImageView in a horizontal row inflated from
 * layout_auto_complete. It reads its acl_* attributes onto the inner field and forwards data,
 * state and listener calls to it. Both typing and arrow taps reach the caller through one
 * OnTextChangedListener, told apart by the INPUT and CLICK_ARROW codes. setData chooses between
 * the popup's empty and content states from the list size.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.utils.ClickUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class AutoCompleteLinearLayout<T> extends LinearLayout {
    public static final int INPUT = 1;//输入框导致的
    public static final int CLICK_ARROW = 2;//点击箭头导致的

    private final AutoCompleteEditText<T> acet_content;
    private final ImageView iv_arrow;

    public AutoCompleteLinearLayout(Context context) {
        this(context, null);
    }

    public AutoCompleteLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.layout_auto_complete, this);
        acet_content = findViewById(R.id.acet_content);
        iv_arrow = findViewById(R.id.iv_arrow);
        // Arrow taps do nothing without a listener. Otherwise the field is given focus first, and
        // the caller then gets CLICK_ARROW with empty text rather than the current text.
        iv_arrow.setOnClickListener(v -> {
            if (onTextChangedListener != null) {
                if (!acet_content.hasFocus()) {
                    acet_content.requestFocus();
                }
                onTextChangedListener.onTextChanged(CLICK_ARROW, "");
            }
        });

        // Only non-empty user input arrives here, since the inner watcher handles emptied text and
        // changes made in code itself.
        acet_content.setOnInputChangedListener(text -> {
            if (onTextChangedListener != null) {
                onTextChangedListener.onTextChanged(INPUT, text);
            }
        });

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteLinearLayout, 0, 0);
        int padding = array.getDimensionPixelSize(R.styleable.AutoCompleteLinearLayout_acl_padding, -1);
        int paddingLeft = array.getDimensionPixelSize(R.styleable.AutoCompleteLinearLayout_acl_paddingLeft, -1);
        int paddingTop = array.getDimensionPixelSize(R.styleable.AutoCompleteLinearLayout_acl_paddingTop, -1);
        int paddingRight = array.getDimensionPixelSize(R.styleable.AutoCompleteLinearLayout_acl_paddingRight, -1);
        int paddingBottom = array.getDimensionPixelSize(R.styleable.AutoCompleteLinearLayout_acl_paddingBottom, -1);
        int maxLength = array.getInt(R.styleable.AutoCompleteLinearLayout_acl_maxLength, 50);
        int maxLines = array.getInt(R.styleable.AutoCompleteLinearLayout_acl_maxLines, 1);
        CharSequence hint = array.getText(R.styleable.AutoCompleteLinearLayout_acl_hint);
        int textResId = array.getResourceId(R.styleable.AutoCompleteLinearLayout_acl_text, 0);
        CharSequence text = array.getText(R.styleable.AutoCompleteLinearLayout_acl_text);
        ColorStateList textColor = array.getColorStateList(R.styleable.AutoCompleteLinearLayout_acl_textColor);
        ColorStateList hintColor = array.getColorStateList(R.styleable.AutoCompleteLinearLayout_acl_hintColor);
        // acl_textSize is read as pixels and turned back into sp because setTextSize(int) takes
        // sp. A value of -1 means the attribute is unset and keeps the inner field's own size.
        int textSize = array.hasValue(R.styleable.AutoCompleteLinearLayout_acl_textSize) ? ScreenUtils.px2sp(array.getDimensionPixelSize(R.styleable.AutoCompleteLinearLayout_acl_textSize, 14)) : -1;
        boolean mustSelect = array.getBoolean(R.styleable.AutoCompleteLinearLayout_acl_mustSelect, false);
        array.recycle();

        // acl_padding overrides the four per-side values: it pads the field's left, top and bottom
        // and the arrow's right. The field's right padding is always 0 and the arrow's left is
        // padding12, so text and arrow stay 12dp apart. For example, acl_padding 8dp gives 8dp
        // outer edges and a 12dp gap.
        if (padding >= 0) {
            acet_content.setPadding(padding, padding, 0, padding);
            iv_arrow.setPadding(padding12, 0, padding, 0);
        } else {
            acet_content.setPadding(paddingLeft >= 0 ? paddingLeft : acet_content.getPaddingLeft(),
                    paddingTop >= 0 ? paddingTop : acet_content.getPaddingTop(), 0,
                    paddingBottom >= 0 ? paddingBottom : acet_content.getPaddingBottom());
            iv_arrow.setPadding(padding12, 0, paddingRight >= 0 ? paddingRight : iv_arrow.getPaddingRight(), 0);
        }
        // Reapplies the length rule on the inner field, so acl_maxLength replaces whatever the
        // inner view set from its own attributes; a negative value removes all filters.
        if (maxLength >= 0) {
            acet_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else {
            acet_content.setFilters(AutoCompleteEditText.NO_FILTERS);
        }
        acet_content.setLines(maxLines);
        if (hint != null) {
            setHint(hint);
        }
        // acl_text is read both as text and as a resource id. setText(int) ignores 0, so a
        // resource reference wins, and plain text stays in place otherwise.
        setText(text);
        setText(textResId);
        if (textColor != null) {
            acet_content.setTextColor(textColor);
        }
        if (hintColor != null) {
            acet_content.setHintTextColor(hintColor);
        }
        if (textSize != -1) {
            acet_content.setTextSize(textSize);
        }
        setMustSelect(mustSelect);
    }

    /**
     * Instance initializers run after super() and before the rest of the constructor body, so this
     * value is already set when the constructor uses it for the arrow's left padding.
     */
    private int padding12 = ScreenUtils.dp2px(12);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (acet_content == null) {
            return;
        }
        // A wrap-content or unbounded row lets the field size itself to its text; a fixed-height
        // row stretches the field to fill it.
        if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED) {
            acet_content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (specModeHeight == MeasureSpec.EXACTLY) {
            acet_content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            acet_content.getLayoutParams().height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        acet_content.setText(text, TextView.BufferType.EDITABLE);
    }

    public void setText(int resid) {
        if (resid != 0) {
            acet_content.setText(getResources().getText(resid));
        }
    }

    /**
     * Returns the trimmed text, so leading and trailing spaces typed by the user are dropped.
     */
    public CharSequence getText() {
        return acet_content.getText().toString().trim();
    }

    public void setHint(CharSequence hint) {
        acet_content.setHint(hint);
    }

    public void clear() {
        acet_content.clear();
    }

    public void showLoadingView() {
        acet_content.showLoadingView();
    }

    public void showEmptyView() {
        acet_content.showEmptyView();
    }

    public void showContentView() {
        acet_content.showContentView();
    }

    public void showErrorView(ErrorInfo errorInfo) {
        acet_content.showErrorView(errorInfo);
    }

    public void setData(List<T> list) {
        // A null or empty list only switches to the empty state and leaves the adapter's previous
        // rows in place. A non-empty list replaces them and shows the content state. Neither
        // branch opens the popup.
        if (list == null || list.size() == 0) {
            acet_content.showEmptyView();
        } else {
            acet_content.setData(list);
            acet_content.showContentView();
        }
    }

    public List<T> getData() {
        return acet_content.getData();
    }

    /**
     * 设置默认项
     */
    public void setSelectItem(T item) {
        acet_content.setSelectItem(item);
    }

    public T getSelectItem() {
        return acet_content.getSelectItem();
    }

    public AutoCompleteLinearLayout<T> setMustSelect(boolean mustSelect) {
        acet_content.setMustSelect(mustSelect);
        return this;
    }

    public void setEditEnabled(boolean enabled) {
        ClickUtils.setTextViewEnabled(enabled, acet_content);
        // INVISIBLE rather than GONE keeps the arrow's space, so the field's width does not
        // change.
        iv_arrow.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    public AutoCompleteLinearLayout<T> setOnClearClickListener(ClearEditText.OnClearClickListener onClearClickListener) {
        acet_content.setOnClearListener(onClearClickListener);
        return this;
    }

    public AutoCompleteLinearLayout<T> setOnItemClickListener(AutoCompleteEditText.OnItemClickListener onItemClickListener) {
        acet_content.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public AutoCompleteLinearLayout<T> setOnItemViewListener(AutoCompleteEditText.OnItemViewListener onItemViewListener) {
        acet_content.setOnItemViewListener(onItemViewListener);
        return this;
    }

    private OnTextChangedListener onTextChangedListener;

    public interface OnTextChangedListener {
        void onTextChanged(int type, CharSequence text);
    }

    public AutoCompleteLinearLayout<T> setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
        return this;
    }
}
