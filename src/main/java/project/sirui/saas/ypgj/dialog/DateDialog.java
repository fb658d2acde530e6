/*
 * A bottom-anchored dialog, as wide as the screen, that picks a date on five wheels: year
 * 1970–2100, month, day, hour and minute. The hour and minute wheels are hidden in YEAR_MONTH_DAY
 * mode. selectYear and selectMouth follow the year and month wheels. A year change passes on to
 * the month listener, which resizes the day wheel to the month's length and clamps the chosen day.
 * Confirm builds mCalendar from these fields and the wheels, formats it with TimeUtils and hands
 * both to OnSelectedListener without dismissing the dialog.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.TimeUtils;
import project.sirui.saas.ypgj.widget.wheelview.WheelView;
import project.sirui.saas.ypgj.widget.wheelview.adapter.NumericWheelAdapter;
import project.sirui.saas.ypgj.widget.wheelview.listener.OnItemSelectedListener;

public class DateDialog extends BaseDialog {
    /**
     * Marker for the two mode constants. It is kept only in source and limits nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface Type {
    }

    //只显示 年 月 日
    public static final int YEAR_MONTH_DAY = 0;
    //显示所有 年- 分
    public static final int ALL = 1;

    private TextView tv_cancel;
    private TextView tv_confirm;
    private WheelView wheel_view_1;
    private WheelView wheel_view_2;
    private WheelView wheel_view_3;
    private WheelView wheel_view_4;
    private WheelView wheel_view_5;
    private OnSelectedListener onSelectedListener;
    /**
     * Starts as now and seeds the wheels. Confirm clears and reuses this same instance, and
     * setDate(Calendar) replaces it with the caller's object, so confirming changes that caller's
     * Calendar.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Chosen year and 1-based month, set by the wheel listeners instead of being read from the
     * wheels on confirm.
     */
    private int selectYear;
    private int selectMouth;
    @Type
    private int mType;

    private OnItemSelectedListener wheeViewListener1;
    private OnItemSelectedListener wheeViewListener2;
    private OnItemSelectedListener wheeViewListener3;

    public DateDialog(Context context) {
        this(context, YEAR_MONTH_DAY);
    }

    public DateDialog(Context context, @Type int type) {
        super(context, R.style.DialogBottomStyle);
        setContentView(R.layout.dialog_date);
        mType = type;
        initViews();
        initData();
        // initListeners comes after initData, which sets up the wheels that confirm reads.
        initListeners();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);
        }
    }

    private void initViews() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        wheel_view_1 = (WheelView) findViewById(R.id.wheel_view_1);
        wheel_view_2 = (WheelView) findViewById(R.id.wheel_view_2);
        wheel_view_3 = (WheelView) findViewById(R.id.wheel_view_3);
        wheel_view_4 = findViewById(R.id.wheel_view_4);
        wheel_view_5 = findViewById(R.id.wheel_view_5);
    }

    private void initListeners() {
        tv_cancel.setOnClickListener((view) -> dismiss());
        tv_confirm.setOnClickListener((view) -> {
            if (onSelectedListener != null) {
                // clear() zeroes every field first, so in YEAR_MONTH_DAY mode the hour, minute and
                // second are 0.
                mCalendar.clear();
                if (mType == ALL) {
                    // Calendar months start at 0, hence selectMouth - 1. The day wheel starts at
                    // 1, so index + 1. The hour and minute wheels start at 0, so their indices are
                    // used as they are.
                    mCalendar.set(selectYear, selectMouth - 1, wheel_view_3.getCurrentItem() + 1,
                            wheel_view_4.getCurrentItem(), wheel_view_5.getCurrentItem());
                    onSelectedListener.onSelected(this, mCalendar, TimeUtils.formatDateAll(mCalendar.getTime()));
                } else {
                    mCalendar.set(selectYear, selectMouth - 1, wheel_view_3.getCurrentItem() + 1);
                    onSelectedListener.onSelected(this, mCalendar, TimeUtils.formatDate(mCalendar.getTime()));
                }
            }
        });
    }

    private void initData() {
        List<String> il = new ArrayList<>();
        il.add("");

        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = mCalendar.get(Calendar.MINUTE);

        selectYear = mYear;
        selectMouth = mMonth;

        // A wheel index maps to a value as index + start. For example, year index 0 is 1970 and
        // month index 0 is month 1.
        wheel_view_1.setAdapter(new NumericWheelAdapter(1970, 2100));
        wheel_view_1.setLabel("年");
        wheel_view_2.setAdapter(new NumericWheelAdapter(1, 12));
        wheel_view_2.setLabel("月");
        // The day wheel is sized to the current month, using the year as well, so a month can get
        // a different length in different years.
        wheel_view_3.setAdapter(new NumericWheelAdapter(1, TimeUtils.getMonthOfDay(mYear, mMonth)));
        wheel_view_3.setLabel("日");
        wheel_view_4.setAdapter(new NumericWheelAdapter(0, 23));
        wheel_view_4.setLabel("时");
        wheel_view_5.setAdapter(new NumericWheelAdapter(0, 59));
        wheel_view_5.setLabel("分");

        // The hour and minute wheels still get adapters and positions in this mode. They are only
        // hidden and ignored on confirm.
        if (mType == YEAR_MONTH_DAY) {
            wheel_view_4.setVisibility(View.GONE);
            wheel_view_5.setVisibility(View.GONE);
        }

        // A year change resizes the day wheel too: the month wheel keeps its position and its
        // listener is called to recompute the day count.
        wheeViewListener1 = index -> {
            //年
            selectYear = index + 1970;
            wheel_view_2.setCurrentItem(wheel_view_2.getCurrentItem());
            wheeViewListener2.onItemSelected(wheel_view_2.getCurrentItem());
        };

        wheeViewListener2 = index -> {
            //月
            selectMouth = index + 1;
            int day = TimeUtils.getMonthOfDay(selectYear, selectMouth);
            wheel_view_3.setAdapter(new NumericWheelAdapter(1, day));
            // Clamps a day past the new month's end. For example, day index 30 (the 31st) in a
            // 30-day month gives 30 items, so the index becomes 29.
            if (wheel_view_3.getCurrentItem() >= wheel_view_3.getAdapter().getItemsCount() - 1) {
                wheel_view_3.setCurrentItem(wheel_view_3.getAdapter().getItemsCount() - 1);
            }
        };
        wheeViewListener3 = index -> {
            //日
        };

        wheel_view_1.setOnItemSelectedListener(wheeViewListener1);
        wheel_view_2.setOnItemSelectedListener(wheeViewListener2);
        wheel_view_3.setOnItemSelectedListener(wheeViewListener3);

        // The listeners are set up before this initial positioning, so the wheels open on the
        // current date and time.
        wheel_view_1.setCurrentItem(mYear - 1970);
        wheel_view_2.setCurrentItem(mMonth - 1);
        wheel_view_3.setCurrentItem(mDay - 1);
        wheel_view_4.setCurrentItem(mHour);
        wheel_view_5.setCurrentItem(mMinute);
    }

    /**
     * 指定显示日期
     *
     * @param dateStr 日期字符串
     * @return DateDialog
     */
    public DateDialog setDate(String dateStr) {
        // In ALL mode the string is parsed with the time-of-day formatter, otherwise with the
        // date-only one. A null result falls back to now in setDate(Calendar).
        if (mType == ALL) {
            setDate(TimeUtils.formatCalendarAll(dateStr));
        } else {
            setDate(TimeUtils.formatCalendar(dateStr));
        }
        return this;
    }

    public DateDialog setDate(Calendar mCalendar) {
        // A null argument means now. The parameter hides the field, so the field is assigned
        // through this.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        this.mCalendar = mCalendar;
        int mYear = this.mCalendar.get(Calendar.YEAR);
        int mMonth = this.mCalendar.get(Calendar.MONTH) + 1;
        int mDay = this.mCalendar.get(Calendar.DAY_OF_MONTH);
        int mHour = this.mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = this.mCalendar.get(Calendar.MINUTE);
        selectYear = mYear;
        selectMouth = mMonth;
        // The day adapter is rebuilt for the target month before the day wheel is positioned, so
        // the day index fits that month's length.
        wheel_view_3.setAdapter(new NumericWheelAdapter(1, TimeUtils.getMonthOfDay(mYear, mMonth)));
        // The year must fall within 1970–2100 for this index to land inside the year wheel's
        // range.
        wheel_view_1.setCurrentItem(mYear - 1970);
        wheel_view_2.setCurrentItem(mMonth - 1);
        wheel_view_3.setCurrentItem(mDay - 1);
        wheel_view_4.setCurrentItem(mHour);
        wheel_view_5.setCurrentItem(mMinute);
        return this;
    }

    public DateDialog setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
        return this;
    }

    public interface OnSelectedListener {
        void onSelected(DateDialog dialog, Calendar calendar, String dateStr);
    }
}
