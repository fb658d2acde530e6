/*
 * Builds a title bar from an inflated layout that supplies a left button and a title, plus any
 * number of views stacked along the end edge. The right-side views exist both as children of this
 * layout and as entries in rightViews, and every add and remove path updates both together so list
 * indices match what is shown. Each right view's offset from the end is fixed when it is added.
 * setRightBtn either updates the text view at a given index or clears all right views and adds one
 * new text view.
 */
package project.sirui.commonlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.R;
import project.sirui.commonlib.utils.ActivityUtils;
import project.sirui.commonlib.utils.ColorUtils;
import project.sirui.commonlib.utils.ScreenUtils;

/**
 * 自定义的标题栏布局
 */

public class TitleBar extends FrameLayout {
    /**
     * Used as padding on all four sides of every added right view and as the gap between a created
     * text view's icon and its text.
     */
    private int padding = ScreenUtils.dp2px(10);
    private TextView title, left;
    /**
     * The list order is the position used by every index-taking method; index 0 was added first
     * and sits nearest the end edge.
     */
    private List<View> rightViews = new ArrayList<>();

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated into this view, so left and title are looked up among its own
        // children; the setters below do nothing when either lookup finds no view.
        inflate(context, R.layout.common_layout_title_bar, this);
        left = findViewById(R.id.left);
        title = findViewById(R.id.title);
    }

    /**
     * 设置标题
     */
    public void setTitleText(CharSequence text) {
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * Callers pass a color resource id, as setRightBtnBackMainPage does with R.color.colorWhite,
     * which ColorUtils turns into the color to apply.
     */
    public void setTitleTextColor(int color) {
        if (title != null) {
            title.setTextColor(ColorUtils.getColor(color));
        }
    }

    public void setLeftBtn(CharSequence text) {
        setLeftBtn(text, 0, null);
    }

    /**
     * 设置左侧Icon
     */
    public void setLeftBtn(int drawableResId) {
        setLeftBtn(null, drawableResId, null);
    }

    public void setLeftBtn(int drawableResId, OnClickListener listener) {
        setLeftBtn(null, drawableResId, listener);
    }

    public void setLeftBtn(CharSequence text, int drawableResId) {
        setLeftBtn(text, drawableResId, null);
    }

    public void setLeftBtn(CharSequence text, OnClickListener listener) {
        setLeftBtn(text, 0, listener);
    }

    public void setLeftBtnTextColor(int color) {
        if (left != null) {
            left.setTextColor(ColorUtils.getColor(color));
        }
    }

    /**
     * 设置左侧Icon和文本
     */
    public void setLeftBtn(CharSequence text, int drawableResId, OnClickListener listener) {
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            // An empty or null text keeps whatever text the left view already shows, and a zero
            // drawable id keeps its current icon.
            if (!TextUtils.isEmpty(text)) {
                left.setText(text);
            }
            if (drawableResId != 0) {
                left.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
            }
            // Unlike text and icon, the listener is always replaced, so passing null removes any
            // listener set earlier.
            left.setOnClickListener(listener);
        }
    }

    public void setRightText(CharSequence text) {
        setRightText(0, text);
    }

    public void setRightText(int position, CharSequence text) {
        setRightBtn(position, text, 0, null);
    }


    public void setRightBtn(CharSequence text, OnClickListener listener) {
        setRightBtn(text, 0, listener);
    }

    public void setRightBtn(int drawableResId, OnClickListener listener) {
        setRightBtn(null, drawableResId, listener);
    }

    public void setRightBtnTextColor(int color) {
        setRightBtnTextColor(0, color);
    }

    public void setRightBtnTextColor(int position, int color) {
        // Positions outside the list, including any position when no right views exist, are
        // ignored.
        if (position < 0 || position >= rightViews.size()) {
            return;
        }
        View view = rightViews.get(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ColorUtils.getColor(color));
        }
    }

    /**
     * 设置右侧按钮
     */
    public void setRightBtn(CharSequence text, int drawableResId, OnClickListener listener) {
        setRightBtn(0, text, drawableResId, listener);
    }

    /**
     * 设置右侧按钮
     */
    public void setRightBtn(int position, CharSequence text, int drawableResId, OnClickListener listener) {
        // An existing text view at this position gets its text replaced, and its listener when one
        // is given; its drawable stays as it was.
        if (position >= 0 && position < rightViews.size()) {
            View view = rightViews.get(position);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
                if (listener != null) {
                    view.setOnClickListener(listener);
                }
                return;
            }
        }

        // This path is taken for an out-of-range position or a non-text view there; because all
        // right views are removed before the add, the new view always ends up alone at index 0
        // with a zero end margin, whatever position was asked for.
        TextView view = newTextView();
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        if (drawableResId != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }
        view.setOnClickListener(listener);
        removeRightBtnAll();
        addRightView(view);
    }

    /**
     * 设置右侧的可见性
     */
    public void setRightVisibility(int visibility) {
        // Only visibility changes here; the end margins set in addRightView are not recomputed, so
        // hiding a view leaves a gap where it was.
        for (View view : rightViews) {
            view.setVisibility(visibility);
        }
    }

    public void setRightVisibility(int position, int visibility) {
        if (position >= 0 && position < rightViews.size()) {
            rightViews.get(position).setVisibility(visibility);
        }
    }


    /**
     * 设置背景
     */
    public void setTitleBarBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Replaces every right view with the given one, which therefore lands at index 0.
     */
    public View setRightView(View view) {
        removeRightBtnAll();
        return addRightView(view);
    }

    /**
     * 添加右侧文本
     */
    public TextView addRightTextView() {
        // Appends a themed text view with no text or listener at the next index, to the left of
        // the existing right views.
        TextView view = newTextView();
        addRightView(view);
        return view;
    }

    public View addRightView(View view) {
        // Each view is pushed in from the end by the summed width of the visible views before it,
        // so views stack leftward. For example, two views 80 and 60 px wide put the third 140 px
        // from the end. These widths come from the last measure pass, or from a measure here when
        // the view has not been measured yet.
        int visibleWidth = 0;
        for (View itemView : rightViews) {
            if (itemView.getVisibility() != View.GONE) {
                if (itemView.getMeasuredWidth() == 0) {
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    itemView.measure(spec, spec);
                }
                visibleWidth += itemView.getMeasuredWidth();
            }
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        params.rightMargin = visibleWidth;
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(params);
        addView(view);
        rightViews.add(view);
        return view;
    }

    public TextView getTitleTextView() {
        return title;
    }

    /**
     * Builds a text view with the theme color, 16 sp text and centered content; it is not added to
     * the layout here.
     */
    private TextView newTextView() {
        TextView view = new TextView(getContext());
        view.setCompoundDrawablePadding(padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ColorUtils.getColor(R.color.colorTheme));
        view.setTextSize(16);
        return view;
    }

    /**
     * 移除全部右侧按钮
     */
    public void removeRightBtnAll() {
        // Walking from the end means each removal by index leaves the indices still to be visited
        // unchanged.
        for (int i = rightViews.size() - 1; i >= 0; i--) {
            removeView(rightViews.get(i));
            rightViews.remove(i);
        }
    }

    /**
     * Every view except the one at position is removed, so the kept view becomes index 0 but keeps
     * the end margin it was given when added; for example, keeping position 1 of views 80 and 60
     * px wide leaves it 80 px from the end.
     */
    public void removeRightBtnKeepPosition(int position) {
        for (int i = rightViews.size() - 1; i >= 0; i--) {
            if (i != position) {
                removeView(rightViews.get(i));
                rightViews.remove(i);
            }
        }
    }

    /**
     * 公用的右上角返回首页按钮
     */
    public void setRightBtnBackMainPage() {
        // The button replaces all right views, so it is at index 0 when its text color is set
        // next.
        setRightBtn("返回首页", view -> ActivityUtils.toMainActivity());
        setRightBtnTextColor(R.color.colorWhite);
    }

    public void setTitleLines(int i) {
        title.setLines(i);
    }
}
