/*
 * Horizontally scrolling tab strip. setTabData turns a list of titles into clickable TextViews in
 * a LinearLayout, and a separate indicator View in the same RelativeLayout is slid under the
 * selected tab with translationX. Fixed mode splits the width by weight, scrollable mode wraps
 * each tab, and auto mode wraps the tabs and then widens their padding after layout so a short
 * strip still fills the container. Selection goes through setSelectedPosition, which restyles the
 * old and new tabs, moves the indicator and scrolls the tab toward the center. User clicks are
 * reported to listeners, and setupWithViewPager2 links tab selection and page selection in both
 * directions.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * 带水平滚动的的 TabLayout
 * <p>
 * 最好是通过配置 {@link R.styleable#ScrollTabLayout} 中的参数，
 * 来满足需求。
 */
public class ScrollTabLayout extends HorizontalScrollView {

    /**
     * view 水平滚动
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * view 充满容器宽度
     */
    public static final int MODE_FIXED = 1;
    /**
     * 当 view 整个未达到容器宽度时，充满容器宽度；
     * <p>
     * 当 view 长度达到容器宽度时，水平滚动。
     */
    public static final int MODE_AUTO = 2;

    /**
     * Titles as passed to setTabData; setTabNumber rebuilds each tab's text from these, so count
     * suffixes do not pile up.
     */
    private List<String> mTitles = new ArrayList<>();
    private LinearLayout mLinearLayout;
    /**
     * Set only in the constructor, which also makes the LinearLayout match its parent when the
     * mode is fixed.
     */
    @IntRange(from = MODE_SCROLLABLE, to = MODE_AUTO)
    private int mode;
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    /**
     * Index of the highlighted tab; it is not reset by setTabData, so rebuilt tabs keep the same
     * index selected.
     */
    private int selectedPosition = 0;
    private View mTabIndicatorView;
    /**
     * Height that onMeasure uses when the parent leaves the height open, or allows at least this
     * much.
     */
    private int mTabHeight = ScreenUtils.dp2px(52);
    private int tabIndicatorHeight = ScreenUtils.dp2px(3);
    /**
     * Indicator size in pixels; the width is also used to center the indicator under a tab.
     */
    private int tabIndicatorWidth = ScreenUtils.dp2px(16);
    /**
     * view 的左右额外空间
     */
    private int extraSpace = 0;
    /**
     * Base tab padding from the XML attributes; auto mode adds extraSpace to the start and end
     * padding but never changes these fields.
     */
    int tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom;
    /**
     * Null when the attribute is absent, which leaves the indicator view with no background.
     */
    Drawable tabIndicator;
    /**
     * Per-state colors; a tab's selected state picks which color it shows.
     */
    ColorStateList tabTextColors;
    boolean tabSelectedBold;

    /**
     * Kept so that setupWithViewPager2 can undo the previous binding before it makes a new one.
     */
    private ViewPager2 viewPager2;
    private TabLayoutOnPageChangeCallback onPageChangeCallback;
    private ViewPagerOnTabSelectedListener onTabSelectedListener;

    /**
     * 通过设置 xml 属性来设置
     */
    public ScrollTabLayout(Context context) {
        this(context, null);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the attributes set directly on the view are read; defStyleAttr is not passed on, so
        // theme styles do not reach these values.
        final TypedArray a =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.ScrollTabLayout,
                        0,
                        0);
        // Fixed mode is the default when stl_tabMode is absent.
        mode = a.getInt(R.styleable.ScrollTabLayout_stl_tabMode, MODE_FIXED);
        // stl_tabPadding is the common padding; the per-side values that follow override it.
        tabPaddingStart = tabPaddingTop = tabPaddingEnd = tabPaddingBottom =
                a.getDimensionPixelSize(R.styleable.ScrollTabLayout_stl_tabPadding, 0);
        tabPaddingStart =
                a.getDimensionPixelSize(
                        R.styleable.ScrollTabLayout_stl_tabPaddingStart, tabPaddingStart);
        tabPaddingTop =
                a.getDimensionPixelSize(
                        R.styleable.ScrollTabLayout_stl_tabPaddingTop, tabPaddingTop);
        tabPaddingEnd =
                a.getDimensionPixelSize(
                        R.styleable.ScrollTabLayout_stl_tabPaddingEnd, tabPaddingEnd);
        tabPaddingBottom =
                a.getDimensionPixelSize(
                        R.styleable.ScrollTabLayout_stl_tabPaddingBottom, tabPaddingBottom);
        tabIndicator = a.getDrawable(R.styleable.ScrollTabLayout_stl_tabIndicator);

        tabSelectedBold = a.getBoolean(R.styleable.ScrollTabLayout_stl_tabSelectedBold, false);

        tabTextColors = a.getColorStateList(R.styleable.ScrollTabLayout_stl_tabTextColor);
        // Falls back to the app's tab_text color list when no color is set in XML.
        if (tabTextColors == null) {
            tabTextColors = ColorUtils.getColorStateList(R.color.tab_text);
        }
        a.recycle();

        // Builds the hierarchy this -> RelativeLayout -> {LinearLayout of tabs, indicator}; the
        // indicator sits at the bottom of the RelativeLayout and is moved only by translationX.
        setHorizontalScrollBarEnabled(false);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout.addView(mLinearLayout, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTabIndicatorView = new View(context);
        mTabIndicatorView.setBackground(tabIndicator);
        RelativeLayout.LayoutParams indicatorParam = new RelativeLayout.LayoutParams(tabIndicatorWidth, tabIndicatorHeight);
        indicatorParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(mTabIndicatorView, indicatorParam);
        // The scroll view holds just this RelativeLayout, and onMeasure relies on that when it
        // checks for exactly one child.
        addView(relativeLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Fixed mode stretches the tab row to its parent so the weight-1 tabs share the width
        // equally; onMeasure then makes the RelativeLayout exactly as wide as this view.
        if (mode == MODE_FIXED) {
            ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            mLinearLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces every tab. selectedPosition is kept, so if the new list is shorter than that index,
     * no tab shows as selected and the indicator is not moved.
     */
    public void setTabData(List<String> titles) {
        this.mTitles = titles;
        mLinearLayout.removeAllViews();
        // New tabs start with the base padding, so no extra side space is applied yet.
        extraSpace = 0;
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView textView = newTextView(i);
            textView.setText(title);
            setTabSelected(textView, i == selectedPosition);
            textView.setPadding(tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);

            // 根据 mode 设置 tab 的宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Fixed mode gives each tab width 0 and weight 1; the other modes let each tab take
            // its text width.
            updateTabViewLayoutParams(params, mode);
            mLinearLayout.addView(textView, params);
        }

        // Widths are unknown until layout, so the indicator and the auto padding are settled in a
        // posted task.
        updateTabLayout();
    }

    /**
     * 更新布局
     */
    private void updateTabLayout() {
        // Non-auto modes only need the indicator placed; auto mode places it itself after it
        // adjusts the padding.
        post(() -> {
            if (!updateAutoPaddingLayoutParams()) {
                setIndicatorPosition(selectedPosition, false);
            }
        });
    }

    /**
     * 更新自动模式下的 padding，尽可能充满容器宽度
     * <p>
     * 该方法会先判断 view 是否可以充满容器宽度，
     * 然后再给 TabItemView 更新 padding，充满容器。
     * <p>
     * 该方法已经处理完 post 和 setIndicatorPosition，无需外部调用
     *
     * @return true 已经处理，false 未处理
     */
    private boolean updateAutoPaddingLayoutParams() {
        if (mode != MODE_AUTO) {
            return false;
        }
        // With no tabs there is nothing to pad or point at, but the method reports the call as
        // handled so the caller skips the indicator too.
        if (mLinearLayout.getChildCount() == 0) {
            return true;
        }
        // Removes the extra padding added on an earlier pass (extraSpace on both sides of every
        // tab) to get the natural row width. For example, a 1080 px row of 3 tabs with extraSpace
        // 80 gives 1080 - 80*3*2 = 600.
        int tabWidth = mLinearLayout.getWidth() - extraSpace * mLinearLayout.getChildCount() * 2;
        // view 长度超过容器宽度
        if (tabWidth > this.getWidth()) {
            // 重置 view 的左右额外空间
            extraSpace = 0;
            // The row is too wide to fit, so tabs go back to base padding and the strip scrolls.
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                TextView child = getTabAt(i);
                child.setPadding(tabPaddingStart, tabPaddingTop, tabPaddingEnd, tabPaddingBottom);
            }
        } else {
            // 根据容器的宽度减去 view 的的宽度，得到可以给 view 添加的额外长度
            // 给每个 view 的左右添加一样的空间
            extraSpace = (this.getWidth() - tabWidth) / (mLinearLayout.getChildCount() * 2);
            // Example: a 1080 px container and a 600 px natural width with 3 tabs give extraSpace
            // = 480 / 6 = 80, so each tab grows by 160 px and the row reaches 1080 px. Integer
            // division can leave up to count*2-1 px unfilled.
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                TextView child = getTabAt(i);
                child.setPadding(tabPaddingStart + extraSpace, tabPaddingTop,
                        tabPaddingEnd + extraSpace, tabPaddingBottom);
            }
        }
        // padding 之后，长度发生变化，需要重新定位选择项指示器位置
        mLinearLayout.post(() -> setIndicatorPosition(selectedPosition, false));
        return true;
    }

    /**
     * 更改 ViewGroup 布局，已废弃
     *
     * @return true 改为充满容器宽度，false 未改为充满容器宽度
     */
    @Deprecated
    private boolean updateAutoLayoutParams() {
        if (mode != MODE_AUTO) {
            return false;
        }
        boolean changed = false;
        ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
        if (mLinearLayout.getWidth() > getWidth()) {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            mLinearLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                TextView child = getTabAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                updateTabViewLayoutParams(params, MODE_FIXED);
                child.setLayoutParams(params);
            }
            mLinearLayout.setLayoutParams(layoutParams);
            // 长度变化后需要重新定位选择项指示器位置
            mLinearLayout.post(() -> setIndicatorPosition(selectedPosition, false));
            changed = true;
        }
        return changed;
    }

    /**
     * Applies the width rule for a mode: an equal weighted share in fixed mode, otherwise the
     * tab's own text width.
     */
    private void updateTabViewLayoutParams(LinearLayout.LayoutParams params, int mode) {
        if (mode == MODE_FIXED) {
            params.width = 0;
            params.weight = 1;
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
            params.weight = 0;
        }
    }

    /**
     * Shows a count after a tab title: num 5 gives title(5), num 150 gives title(99+), and zero or
     * a negative number shows the plain title. The text is rebuilt from mTitles each time, so
     * repeated calls replace the suffix; an index past the titles list leaves only the count.
     */
    public void setTabNumber(int index, int num) {
        String title = mTitles != null && index < mTitles.size() ? mTitles.get(index) : "";
        String strNum = "";
        if (num > 0) {
            strNum = String.format(Locale.getDefault(), "(%s)", num > 99 ? "99+" : String.valueOf(num));
        }
        TextView tabAt = getTabAt(index);
        if (tabAt != null) {
            tabAt.setText(String.format(Locale.getDefault(), "%s%s", title, strNum));
        }
        // The new text changes the tab's width, so the auto-mode padding is recomputed after
        // layout; in the other modes this call does nothing.
        post(this::updateAutoPaddingLayoutParams);
    }

    /**
     * Updates only the first tab whose title equals tabName; if no title matches, nothing changes.
     */
    public void setTabNumber(String tabName, int num) {
        for (int i = 0; i < mTitles.size(); i++) {
            String s = mTitles.get(i);
            if (s.equals(tabName)) {
                setTabNumber(i, num);
                return;
            }
        }
    }

    @Nullable
    public TextView getTabAt(int position) {
        // Returns null for an index at or past the tab count.
        if (mLinearLayout == null || position + 1 > mLinearLayout.getChildCount()) {
            return null;
        }
        return (TextView) mLinearLayout.getChildAt(position);
    }

    private TextView newTextView(int tabPosition) {
        TextView textView = new TextView(getContext());
        // 14 sp, the unit that TextView.setTextSize(float) uses.
        textView.setTextSize(14);
        textView.setTextColor(tabTextColors);
        textView.setGravity(Gravity.CENTER);
        // A click on the tab that is already selected is ignored. Otherwise the selection is
        // updated first, so listeners that read selectedPosition see the new index.
        textView.setOnClickListener(v -> {
            if (selectedPosition == tabPosition) {
                return;
            }
            setSelectedPosition(tabPosition);
            dispatchTabSelected(textView);
        });
        return textView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Animated selection: the indicator slides and the strip scrolls smoothly.
     */
    public void setSelectedPosition(int position) {
        setSelectedPosition(position, true);
    }

    /**
     * When the position is unchanged the method returns at once, which stops the ViewPager2
     * callback and the tab listener from triggering each other again.
     */
    public void setSelectedPosition(int position, boolean smooth) {
        if (selectedPosition == position) return;
        TextView previousTab = getTabAt(selectedPosition);
        if (previousTab != null) {
            setTabSelected(previousTab, false);
        }
        // getTabAt(position) is used here without a null check, so position must be an existing
        // tab index.
        setTabSelected(getTabAt(position), true);
        setIndicatorPosition(position, smooth);
        View view = mLinearLayout.getChildAt(position);
        // Scroll offset that puts the tab's center at the view's center. For a tab at x 900 and
        // 200 wide in a 1080 px view, the offset is 900 + 100 - 540 = 460. HorizontalScrollView
        // clamps out-of-range offsets, such as the negative ones for the first tabs.
        int realPosition = (int) view.getX() + view.getWidth() / 2 - ScrollTabLayout.this.getWidth() / 2;
        if (smooth) {
            smoothScrollTo(realPosition, 0);
        } else {
            scrollTo(realPosition, 0);
        }
        // Stored last, because the lines above use the old value to find the previous tab.
        selectedPosition = position;

    }

    /**
     * 直接设置指示器的水平位移
     *
     * @param currentPosition currentPosition
     * @param positionOffset  指示器的 translationX
     */
    public void setIndicatorPositionFromTabPosition(int currentPosition, float positionOffset) {
        // currentPosition is ignored; the offset becomes the indicator's translationX as given,
        // without the centering that setIndicatorPosition does.
        mTabIndicatorView.setTranslationX(positionOffset);
    }

    public void setTabIndicatorVisibility(int visibility) {
        mTabIndicatorView.setVisibility(visibility);
    }

    /**
     * 设置选择项指示器的位置
     *
     * @param position 选择项位置
     * @param smooth   平滑效果
     */
    private void setIndicatorPosition(int position, boolean smooth) {
        View view = mLinearLayout.getChildAt(position);
        if (view == null) {
            return;
        }
        // Centers the indicator under the tab: a tab at x 200 and 180 wide with a 48 px indicator
        // gives 200 + 90 - 24 = 266.
        float realPosition = view.getX() + view.getWidth() / 2 - tabIndicatorWidth / 2;
        // In auto mode the indicator always jumps, even when smooth is requested; other modes
        // animate over 300 ms.
        if (smooth && mode != MODE_AUTO) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(mTabIndicatorView, "translationX", mTabIndicatorView.getX(), realPosition);
            animation.setDuration(300);
            animation.start();
        } else {
            mTabIndicatorView.setTranslationX(realPosition);
        }
    }

    /**
     * The selected state picks the color from tabTextColors; bold is applied only when
     * stl_tabSelectedBold is set.
     */
    private void setTabSelected(TextView tabView, boolean selected) {
        tabView.setSelected(selected);
        tabView.setTypeface(tabSelectedBold && selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unbounded parent gets exactly the tab height plus padding. A bounded parent that
        // allows at least the tab height makes the content that tall.
        int tabHeight = Math.round(mTabHeight);

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(
                                tabHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.AT_MOST:
                // Sets the RelativeLayout's height to mTabHeight when that height fits.
                if (getChildCount() == 1 && MeasureSpec.getSize(heightMeasureSpec) >= tabHeight) {
                    getChildAt(0).getLayoutParams().height = tabHeight;
                }
                break;
            case MeasureSpec.EXACTLY:
            default:
                break;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For fill-mode or fixed-width tabs we need to manually force the
        // tabs to certain widths.
        if (getChildCount() == 1) {
            // If we're in fill mode, ensure that the child measures to fill.
            // Smaller views will not be stretched and the content will
            // not be centered.
            final View child = getChildAt(0);

            boolean remeasure = false;

            switch (mode) {
                case MODE_FIXED:
                    // Remeasure only if the child width doesn't fill the parent.
                    remeasure = child.getMeasuredWidth() != getMeasuredWidth();
                    break;
                case MODE_SCROLLABLE:
                // Auto mode follows the scrollable rule: the RelativeLayout is widened to the
                // container, but the tab row inside keeps wrapping its content, so auto mode fills
                // the width with padding instead.
                case MODE_AUTO:
                    // Remeasure only if the child width is smaller than the parent.
                    remeasure = child.getMeasuredWidth() < getMeasuredWidth();
                    break;
            }

            if (remeasure) {
                // Re-measure the child with a widthSpec set to be exactly our
                // measure width
                int childHeightMeasureSpec =
                        getChildMeasureSpec(
                                heightMeasureSpec,
                                getPaddingTop() + getPaddingBottom(),
                                child.getLayoutParams().height);
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    private void dispatchTabSelected(@NonNull TextView tab) {
        // Listeners run with the last added first; iterating backward also lets a listener remove
        // itself during the call without causing others to be skipped.
        for (int i = selectedListeners.size() - 1; i >= 0; i--) {
            selectedListeners.get(i).onTabSelected(tab);
        }
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    /**
     * Drops any previous pager binding first, and passing null only unbinds. Page changes then
     * select tabs without animation, and tab clicks set the pager's current item.
     */
    public void setupWithViewPager2(ViewPager2 viewPager2) {
        if (this.viewPager2 != null && onPageChangeCallback != null) {
            this.viewPager2.unregisterOnPageChangeCallback(onPageChangeCallback);
        }
        if (onTabSelectedListener != null) {
            removeOnTabSelectedListener(onTabSelectedListener);
        }
        if (viewPager2 == null) {
            return;
        }
        this.viewPager2 = viewPager2;
        this.viewPager2.registerOnPageChangeCallback(onPageChangeCallback = new TabLayoutOnPageChangeCallback(this));
        addOnTabSelectedListener(onTabSelectedListener = new ViewPagerOnTabSelectedListener(this.viewPager2));
    }

    public interface OnTabSelectedListener {

        /**
         * Called when a tab enters the selected state.
         *
         * @param tab The tab that was selected
         */
        void onTabSelected(TextView tab);

    }

    /**
     * Holds the tab layout weakly, so the callback registered with the ViewPager2 does not by
     * itself keep the tab layout reachable.
     */
    private static class TabLayoutOnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private final WeakReference<ScrollTabLayout> tabLayoutRef;

        TabLayoutOnPageChangeCallback(ScrollTabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        /**
         * Scroll progress is not tracked, so the indicator moves only when a page is selected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            ScrollTabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Jumps without animation. When the page change came from a tab click, the
                // position already matches and setSelectedPosition returns at once.
                tabLayout.setSelectedPosition(position, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

    }

    private class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager2 viewPager2;

        public ViewPagerOnTabSelectedListener(ViewPager2 viewPager2) {
            this.viewPager2 = viewPager2;
        }

        @Override
        public void onTabSelected(TextView tab) {
            // Uses the outer selectedPosition rather than the tab argument, since it is updated
            // before dispatch; setCurrentItem(int) scrolls to the page smoothly.
            viewPager2.setCurrentItem(selectedPosition);
        }
    }
}
