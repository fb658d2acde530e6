/*
 * Draws a vertical strip of index strings supplied through setData and reports which entry a
 * finger is over. onDraw lays the entries out in equal slots and stores the top offset and slot
 * height in fields. dispatchTouchEvent reuses those fields to turn a touch's y into an index,
 * highlights that entry, tells the listener and shows the entry in the optional TextView. A
 * release clears the highlight and hides that TextView.
 */
package project.sirui.epclib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.R;
import project.sirui.commonlib.utils.ColorUtils;
import project.sirui.commonlib.utils.ScreenUtils;

public class SideBar extends View {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final String[] A_Z = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Entries drawn top to bottom. A null or empty list draws nothing, and touches then never
     * match an index.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Preferred slot height in pixels, used whenever all entries fit in the view's height.
     */
    private final int letterHeight = 40;
    /**
     * Written by each onDraw and read by dispatchTouchEvent, so touch mapping follows the most
     * recent layout instead of recomputing it.
     */
    private int topMargin = 0;
    private int slotHeight = letterHeight;
    private TextView mTextDialog;
    /**
     * Index of the highlighted entry, or -1 for none.
     */
    private int choose = -1;
    private Paint paint;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setData(List<String> list) {
        this.list = list;
        // Redraws so the slots, and with them the touch mapping, follow the new list.
        invalidate();
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list == null || list.size() == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Centers the block of fixed-height slots vertically. For example, 27 entries in a 1200px
        // view give (1200 - 27 * 40) / 2 = 60 as the top margin.
        int v = (height - list.size() * letterHeight) / 2;
        topMargin = v;
        int letterHeight = this.letterHeight;
        // When the entries don't fit, the slots shrink and fill from the top. For example, 27
        // entries in 800px give 800 / 27 - 2 = 27px each.
        if (v < 0) {
            topMargin = 0;
            letterHeight = height / list.size() - 2;
        }
        slotHeight = letterHeight;
        for (int i = 0; i < list.size(); i++) {
            float x = width / 2 - paint.measureText(list.get(i)) / 2;
            // The baseline sits at the bottom of slot i, so entry 0 is drawn at y = 40 + topMargin
            // with default slots.
            float y = letterHeight * i + letterHeight + topMargin;
            paint.setColor(ColorUtils.getColor(R.color.colorText1));
            paint.setAntiAlias(true);
            paint.setTextSize(ScreenUtils.sp2px(12));

            // The highlight is drawn in the theme color before the text. The text color then
            // switches to white so the letter shows on top of it.
            if (i == choose) {
                paint.setColor(ColorUtils.getColor(R.color.colorTheme));
                // 绘制圆圈
                canvas.drawCircle(x + 10, y - 10, 20, paint);
                paint.setFakeBoldText(true);
                paint.setColor(ColorUtils.getColor(R.color.colorWhite));
            }
            // 绘制字母
            canvas.drawText(list.get(i), x, y, paint);
            // Clears the bold flag and colors set for a highlighted entry so they don't carry over
            // to the next one. The loop sets color, anti-aliasing and size again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps the touch to a slot using the topMargin and slot height from the last draw.
        // For example, y = 150 with topMargin 60 and 40px slots gives index 2.
        final int c = (int) ((y - topMargin) / slotHeight);

        // ACTION_UP resets the bar. Every other action, including DOWN, MOVE and CANCEL, keeps it
        // active with its background.
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                break;

            default:
                setBackgroundResource(project.sirui.epclib.R.drawable.sidebar_background);
                // The listener fires only when the index changes, so moving within one slot
                // reports nothing. Indexes outside 0..size-1 are ignored and leave the highlight
                // unchanged.
                if (oldChoose != c) {
                    if (c >= 0 && list != null && c < list.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(list.get(c));
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(list.get(c));
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every event, so the bar keeps receiving the rest of a gesture
        // after DOWN.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

}
