/*
 * Wraps a platform CalendarView in a dialog. setDate moves the view to a parsed date. Each day the
 * user picks is written into one reused Calendar and passed, with its formatted text, to the
 * listener. The change callback reads the listener field at every pick, so setting the listener
 * after construction is enough.
 */
package project.sirui.saas.ypgj.dialog;

import android.content.Context;
import android.widget.CalendarView;

import java.util.Calendar;

import project.sirui.saas.ypgj.base.BaseDialog;
import project.sirui.saas.ypgj.utils.TimeUtils;

/**
 * Month calendar; picking a day reports it as a Calendar and as "yyyy-MM-dd". The listener
 * decides whether the dialog closes.
 */
public class CalendarDialog extends BaseDialog {
    private final CalendarView calendarView;
    /**
     * This one Calendar is reused for every pick, so a listener that keeps the reference sees it
     * change on the next pick.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private OnDateListener onDateListener;

    public CalendarDialog(Context context) {
        super(context);
        calendarView = new CalendarView(context);
        setContentView(calendarView);
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // clear() drops the current time of day, so the reported Calendar is midnight of the
            // picked date.
            mCalendar.clear();
            // month is zero-based in both CalendarView and Calendar, so it is passed on unchanged.
            mCalendar.set(year, month, dayOfMonth);
            if (onDateListener != null) {
                onDateListener.onDate(this, mCalendar, TimeUtils.formatDate(mCalendar.getTime()));
            }
        });
    }

    /**
     * Shows the month of a "yyyy-MM-dd" date with that day selected; text that doesn't parse
     * (such as "") keeps today.
     */
    public CalendarDialog setDate(String dateStr) {
        Calendar calendar = TimeUtils.formatCalendar(dateStr);
        if (calendar != null) {
            calendarView.setDate(calendar.getTimeInMillis(), false, true);
        }
        return this;
    }

    public CalendarDialog setOnDateListener(OnDateListener onDateListener) {
        this.onDateListener = onDateListener;
        return this;
    }

    public interface OnDateListener {
        void onDate(CalendarDialog dialog, Calendar calendar, String date);
    }
}
