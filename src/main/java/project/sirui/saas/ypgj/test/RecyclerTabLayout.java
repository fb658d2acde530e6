/*
 * Shows a row or grid of text tabs in a RecyclerView with a small rounded indicator bar stacked
 * over it in the same FrameLayout. Tapping a tab stores its index, then rebinds every item so only
 * that tab is marked selected. It also slides the indicator to centre under the tapped child by
 * animating its translation. The mode read from XML picks either a horizontal list of wrap-width
 * tabs or a vertical three-column grid of full-width cells. The adapter reads that same mode when
 * sizing items.
 */
package project.sirui.saas.ypgj.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

/**
 * RecyclerView实现Tab布局
 */
public class RecyclerTabLayout extends FrameLayout {

    private TabIndicatorView mTabIndicatorView;
    LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private TabAdapter mAdapter;
    /**
     * Overwritten in the constructor by the XML attribute, which is 0, MODE_SCROLLABLE, when
     * absent.
     */
    private int mode = MODE_FIXED;//显示模式
    private int selectedPosition = 0;//当前选中位置
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * These sizes are read when the indicator's rectangle is built and when items bind, so the bar
     * occupies the last tabIndicatorHeight pixels of a tab row.
     */
    private int mTabHeight = ScreenUtils.dp2px(52);// Tab高度
    private int tabIndicatorHeight = ScreenUtils.dp2px(3);// Indicator高度
    private int tabIndicatorWidth = ScreenUtils.dp2px(16);// Indicator宽度

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RecyclerTabLayout, 0, 0);
        mode = arr.getInt(R.styleable.RecyclerTabLayout_rtl_mode, 0);
        arr.recycle();
        initViews();
        initRecyclerView();
    }

    private void initViews() {
        mRecyclerView = new RecyclerView(getContext());
        mTabIndicatorView = new TabIndicatorView(getContext());
        // Added after the RecyclerView so the indicator draws on top of the tabs.
        addView(mRecyclerView);
        addView(mTabIndicatorView);
    }

    private void initRecyclerView() {
        // Fixed mode gives three tabs per row, wrapping onto more rows; scrollable mode gives one
        // horizontal row that scrolls.
        if (mode != MODE_SCROLLABLE) {
            layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
        } else {
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new TabAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the tab that is already selected does nothing, so the indicator is not
            // animated again.
            if (selectedPosition != position) {
                setSelectedPosition(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mRecyclerView == null) return;
        // With wrap_content or no limit the list is one tab high; with an exact height it fills
        // that height.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            mRecyclerView.getLayoutParams().height = mTabHeight;
        } else if (mode == MeasureSpec.EXACTLY) {
            mRecyclerView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            mRecyclerView.getLayoutParams().height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<String> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        // Posted because the new children are not laid out until after this call. Without the
        // post, findViewByPosition would return null and the indicator would not move.
        post(() -> setIndicatorPosition(selectedPosition, false));
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding every item is what clears the old tab's selected text and marks the new one.
        mAdapter.notifyDataSetChanged();
        setIndicatorPosition(position, true);
    }

    private void setIndicatorPosition(int index, boolean animated) {
        Log.d("tag", "count = " + mRecyclerView.getChildCount());
        View selectedView = layoutManager.findViewByPosition(index);
        // No view at that position, for example before the first layout or when scrolled off
        // screen, leaves the indicator where it is.
        if (selectedView == null) {
            return;
        }
        // Centres the bar on the child. For a child at x 200, 120 px wide, with a 48 px bar, toX =
        // 200 + 60 - 24 = 236. toY is the child's top, and the bar is drawn at the bottom of a
        // tab-high rect, so in grid mode it moves to the chosen tab's row. Translations are used
        // because the indicator view itself stays at the frame's top-left.
        float toX = selectedView.getX() + (selectedView.getWidth() / 2) - (tabIndicatorWidth / 2);
        float toY = selectedView.getY();
        if (animated) {
            // X and Y animations run side by side for 300 ms each. X starts from getX, which
            // equals the translation while the view's left edge stays at 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTabIndicatorView, "translationX", mTabIndicatorView.getX(), toX);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTabIndicatorView, "translationY", mTabIndicatorView.getTranslationY(), toY);
            animatorY.setDuration(300);
            animatorY.start();
        } else {
            mTabIndicatorView.setTranslationX(toX);
            mTabIndicatorView.setTranslationY(toY);
        }
    }

    public void setTabMode(int mode) {
        // Only TabAdapter's width choice follows this, on the next bind; the layout manager picked
        // in the constructor is kept.
        this.mode = mode;
    }

    public void bindViewPager(ViewPager2 viewPager) {
        if (viewPager == null)
            return;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 选中Indicator
     */
    class TabIndicatorView extends View {

        /**
         * Built once from the outer sizes: a bar tabIndicatorWidth wide along the bottom
         * tabIndicatorHeight pixels of a tab-high area. Changing those sizes later does not
         * reshape it.
         */
        private RectF mRectF = new RectF(0, mTabHeight - tabIndicatorHeight, tabIndicatorWidth, mTabHeight);
        private Paint mPaint = new Paint();

        public TabIndicatorView(Context context) {
            this(context, null);
        }

        public TabIndicatorView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mPaint.setAntiAlias(true);
            mPaint.setColor(ColorUtils.getColor(R.color.colorTheme));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Rounded with a 20 px corner radius on both axes.
            canvas.drawRoundRect(mRectF, 20, 20, mPaint);
        }
    }

    class TabAdapter extends BaseAdapter<String> {

        public TabAdapter() {
            super(R.layout.item_tab_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            LinearLayout ll_item = holder.findViewById(R.id.ll_item);
            TextView tab_text = holder.findViewById(R.id.tab_text);
            // Scrollable tabs size to their text, while fixed tabs fill their grid cell so the
            // three columns share the width evenly.
            if (mode == MODE_SCROLLABLE) {
                ll_item.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                ll_item.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            ll_item.getLayoutParams().height = mTabHeight;
            ll_item.setBackgroundColor(ColorUtils.getColor(R.color.colorStatus2));
            tab_text.setText(item);
            // Selected state comes from comparing the stored index with the holder's
            // getClickPosition(), which is why setSelectedPosition rebinds the whole list.
            tab_text.setSelected(selectedPosition == holder.getClickPosition());
        }
    }
}
