/*
 * Extends ClearEditText with a drop-down PopupWindow, built on first use, that lists suggestions
 * of type T in a RecyclerView inside a StateLayout. User typing reaches the caller through
 * OnInputChangedListener. The caller then opens the window with showLoadingView and fills it with
 * setData plus showContentView, showEmptyView or showErrorView. Text changes made in code go
 * through the overridden setText, which raises the one-shot isValueChange flag so the TextWatcher
 * does not report them as input. Picking a row stores its label in mContentText and its object in
 * item. With mustSelect on, dismissing the popup puts mContentText back into the field.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.List;

import project.sirui.commonlib.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.net.datafilter.ErrorInfo;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.ShadowUtils;
import project.sirui.saas.ypgj.widget.StateLayout;

public class AutoCompleteEditText<T> extends ClearEditText {
    /**
     * Shared empty filter array used when a negative max length turns length limiting off;
     * AutoCompleteLinearLayout reuses it for the same purpose.
     */
    public static final InputFilter[] NO_FILTERS = new InputFilter[0];

    private int mDropDownWindowLayoutType = 1002;

    private PopupWindow mPopup;

    private ClearEditText.OnClearClickListener onClearClickListener;
    private OnItemClickListener onItemClickListener;

    private OnItemViewListener onItemViewListener;
    private OnInputChangedListener onInputChangedListener;

    private PopupEditTextAdapter mAdapter;

    /**
     * Last text accepted as a value, either set through setText or picked from the list. The
     * dismiss listener restores it when mustSelect is on, and it is reset to empty whenever the
     * field is cleared.
     */
    private String mContentText;

    //是否需要选中弹框值，才可以填写，否则不能填写
    private boolean mustSelect = false;

    //选中了哪项数据
    private T item = null;

    /**
     * Looked up once when the class loads, and only on API 23 and below, where the three-argument
     * getMaxAvailableHeight is not public. It stays null on newer versions or when the lookup
     * fails.
     */
    private static Method sGetMaxAvailableHeightMethod;

    static {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                sGetMaxAvailableHeightMethod = PopupWindow.class.getDeclaredMethod("getMaxAvailableHeight", View.class, int.class, boolean.class);
            } catch (NoSuchMethodException e) {
                // Hidden method unavailable; falls back to the public overload
            }
        }
    }


    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, project.sirui.saas.ypgj.R.attr.autoCompleteTextViewStyle);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable is read by index: ace_maxLength (default 50) and ace_mustSelect.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText, 0, 0);
        // A negative ace_maxLength removes all input filters; without the attribute, text is
        // capped at 50 characters.
        int max_length = array.getInt(R.styleable.AutoCompleteEditText_ace_maxLength, 50);
        mustSelect = array.getBoolean(R.styleable.AutoCompleteEditText_ace_mustSelect, mustSelect);
        array.recycle();

        if (max_length >= 0) {
            setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_length) });
        } else {
            setFilters(NO_FILTERS);
        }
        setInputType(InputType.TYPE_CLASS_TEXT);
        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the one-shot flag raised by setText or clear, and ignores edits while
                // unfocused, so text set in code never reaches the input listener. When the field
                // is focused, the cursor is moved to the end of the new text.
                if (isValueChange || !hasFocus()) {
                    isValueChange = false;
                    if (hasFocus()) {
                        setSelection(s.length());
                    }
                } else {
                    // The user erased everything: drop the selected item and the remembered text,
                    // close the popup and tell the clear listener with an empty string.
                    if (TextUtils.isEmpty(s.toString())) {
                        item = null;
                        mContentText = "";
                        dismiss();
                        if (onClearClickListener != null) {
                            onClearClickListener.onClearClick("");
                        }
                    } else {
                        // Non-empty user input is passed on unchanged; this watcher never opens
                        // the popup itself.
                        if (onInputChangedListener != null) {
                            onInputChangedListener.onInputChanged(s.toString());
                        }
                    }
                }
            }
        };
        addTextChangedListener(textWatcher);
    }

    public class MyPopupWindow extends PopupWindow {

        @Override
        public void setFocusable(boolean focusable) {
            super.setFocusable(focusable);
        }
    }

    private boolean isValueChange = false;//根据此标识判断是用户输入还是value值改变时输入，如果是value值改变导致输入框输入，则不需要显示Popup

    private final TextWatcher textWatcher;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // textWatcher is a final field assigned only after super() returns, so text that the
        // superclass constructor sets leaves both the flag and mContentText untouched.
        if (textWatcher != null) {
            isValueChange = true;
            mContentText = text == null ? "" : text.toString();
        }
        super.setText(text, type);
    }

    public void clear() {
        // Raising the flag first makes the watcher skip its empty-text branch, so the clear
        // listener fires only once, here. It receives the text as it was before clearing.
        isValueChange = true;
        item = null;
        mContentText = "";
        if (onClearClickListener != null) {
            onClearClickListener.onClearClick(getText().toString());
        }
        getText().clear();
    }


    private StateLayout state_layout;
    private RecyclerView recycler_view;

    private void createPopupWindow() {
        // The window is built lazily. Every public method that touches state_layout, recycler_view
        // or mAdapter calls this first, and getPopupAvailableHeight relies on mPopup already
        // existing.
        if (mPopup == null) {
            mPopup = new PopupWindow(this);
            mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopup.setOutsideTouchable(true);
            mPopup.setClippingEnabled(false);
            mPopup.setBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(project.sirui.saas.ypgj.R.color.transparent)));
            // With mustSelect on, free text typed while the list was open is replaced by the last
            // accepted value on dismissal. For example, after picking A1, typing A and tapping
            // outside, the field shows A1 again. setText raises the flag, so this restore is not
            // reported as input.
            mPopup.setOnDismissListener(() -> {
                if (mustSelect) {
                    setText(mContentText);
                }
            });

            View contentView = LayoutInflater.from(getContext()).inflate(project.sirui.saas.ypgj.R.layout.popup_edit_text, (ViewGroup) getParent(), false);
            state_layout = contentView.findViewById(project.sirui.saas.ypgj.R.id.state_layout);
            ShadowUtils.apply(contentView, new ShadowUtils.Config().setShadowColor(ColorUtils.getColor(project.sirui.saas.ypgj.R.color.colorText3)).setShadowRadius(ScreenUtils.dp2px(8)));

            recycler_view = contentView.findViewById(project.sirui.saas.ypgj.R.id.recycler_view);

            recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new PopupEditTextAdapter();
            recycler_view.setAdapter(mAdapter);

            // Assumes each row's root view is a LinearLayout whose first child is the label
            // TextView. mContentText and item are set before mPopup.dismiss(), so the dismiss
            // listener restores the picked label rather than older text.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                LinearLayout linearLayout = (LinearLayout) view;
                TextView tv_content = (TextView) linearLayout.getChildAt(0);
                setText(tv_content.getText().toString());
                mContentText = tv_content.getText().toString();
                item = mAdapter.getItem(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
                mPopup.dismiss();
            });
            mPopup.setContentView(contentView);
        }
    }

    /**
     * Of the state methods, only this one opens the popup: it empties the list, scrolls to the
     * top, shows the loading state and calls show. The content, empty and error methods switch the
     * state of a window that is already built but do not open it.
     */
    public void showLoadingView() {
        createPopupWindow();
        state_layout.showLoadingView();
        mAdapter.getData().clear();
        recycler_view.smoothScrollToPosition(0);
        mAdapter.notifyDataSetChanged();
        show(Math.min(ScreenUtils.dp2px(100), getPopupAvailableHeight()));
    }

    public void showContentView() {
        createPopupWindow();
        state_layout.showContentView();
    }

    public void showEmptyView() {
        createPopupWindow();
        state_layout.showEmptyView();
    }

    public void showErrorView(ErrorInfo errorInfo) {
        createPopupWindow();
        state_layout.showErrorView(errorInfo);
    }

    public void setData(List<T> list) {
        createPopupWindow();
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    public List<T> getData() {
        createPopupWindow();
        return mAdapter.getData();
    }

    public void setMustSelect(boolean mustSelect) {
        this.mustSelect = mustSelect;
    }

    public boolean isPopupShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    public void dismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }

    public boolean isMustSelect() {
        return mustSelect;
    }

    private int getPopupHeight() {
        int popupAvailableHeight = getPopupAvailableHeight();
        int maxItemHeight = popupAvailableHeight <= 0 ? ScreenUtils.dp2px(46) : popupAvailableHeight;
        int countHeight = ScreenUtils.dp2px(46 * mAdapter.getItemCount());
        return Math.min(countHeight, maxItemHeight);
    }

    private int getPopupWidth() {
        int width = getWidth();
        // The popup is at least 120dp wide: a field 80dp wide still gets a 120dp list, while a
        // 300dp field gets a 300dp list.
        int minWidth = ScreenUtils.dp2px(120);
        return Math.max(width, minWidth);
    }

    // The popup height is capped at the available space and 230dp; the requested height is not used
    private void show(int height) {
        // Example: with 500dp of room below the field, less the 16dp margin, the window is 230dp
        // tall; with 150dp of room it is 150dp.
        int availableHeight = Math.min(getPopupAvailableHeight(), ScreenUtils.dp2px(230));
        int popupWidth = getPopupWidth();
        // Size and input mode are applied only when opening, so a call while the window is already
        // showing leaves its size unchanged.
        if (!mPopup.isShowing()) {
            mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            mPopup.setHeight(availableHeight);
            mPopup.setWidth(popupWidth);

            // Drops the window directly under this field with zero offsets and gravity 0.
            PopupWindowCompat.showAsDropDown(mPopup, this, 0, 0, 0);
        }
    }

    private int getPopupAvailableHeight() {
        // The result is the space below the anchor minus a 16dp margin. Bottom decorations are
        // ignored only in INPUT_METHOD_NOT_NEEDED mode. The code here only ever sets
        // INPUT_METHOD_NEEDED, so false is passed.
        return getMaxAvailableHeight(this, 0, mPopup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED) - ScreenUtils.dp2px(16);
    }


    private int getMaxAvailableHeight(View anchor, int yOffset, boolean ignoreBottomDecorations) {
        // The three-argument overload is public only after API 23. Older versions try the
        // reflected hidden method and fall back to the two-argument public one when the method is
        // missing or the call throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (sGetMaxAvailableHeightMethod != null) {
                try {
                    return (Integer) sGetMaxAvailableHeightMethod.invoke(mPopup, anchor,
                            yOffset, ignoreBottomDecorations);
                } catch (Exception e) {
                    // Fall back to the public overload below
                }
            }
            return mPopup.getMaxAvailableHeight(anchor, yOffset);
        } else {
            return mPopup.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
        }
    }

    public AutoCompleteEditText<T> setOnClearListener(ClearEditText.OnClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
        return this;
    }

    private class PopupTouchInterceptor implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    private class PopupEditTextAdapter extends BaseAdapter<T> {

        public PopupEditTextAdapter() {
            super(project.sirui.saas.ypgj.R.layout.item_popup_edit_text, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, T t) {
            TextView tv_content = holder.findViewById(project.sirui.saas.ypgj.R.id.tv_content);
            View view_line = holder.findViewById(project.sirui.saas.ypgj.R.id.view_line);
            // A row-view listener takes over filling the label entirely; otherwise the label is
            // the item's toString, or empty for a null item.
            if (onItemViewListener != null) {
                onItemViewListener.onView(this, tv_content, holder.getClickPosition());
            } else {
                tv_content.setText(getContentText(t));
            }
            // Rows whose label is blank after trimming hide both the text and the divider.
            if (TextUtils.isEmpty(tv_content.getText().toString().trim())) {
                tv_content.setVisibility(GONE);
                view_line.setVisibility(GONE);
            } else {
                tv_content.setVisibility(VISIBLE);
                view_line.setVisibility(VISIBLE);
            }
            holder.itemView.setMinimumHeight(1);
        }

        private String getContentText(T t) {
            if (t == null) {
                return "";
            }
            if (t instanceof CharSequence) {
                return t.toString();
            } else {
                return t.toString();
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position);
    }

    public AutoCompleteEditText<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemViewListener {
        void onView(BaseAdapter adapter, TextView tv_content, int position);
    }

    public AutoCompleteEditText<T> setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
        return this;
    }

    public interface OnInputChangedListener {
        void onInputChanged(CharSequence text);
    }

    public AutoCompleteEditText<T> setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.onInputChangedListener = onInputChangedListener;
        return this;
    }

    public void setSelectItem(T item) {
        this.item = item;
    }

    public T getSelectItem() {
        return item;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // While the list is open, Back is claimed on its first ACTION_DOWN and tracked, then
        // closes the popup on the matching ACTION_UP, so the key does not reach the keyboard or
        // the activity. Repeated downs and canceled presses fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                if (event.isTracking() && !event.isCanceled()) {
                    dismiss();
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter closes the open list, but the key still goes on to super, so the editor's normal
        // Enter handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (isPopupShowing()) {
                dismiss();

            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
