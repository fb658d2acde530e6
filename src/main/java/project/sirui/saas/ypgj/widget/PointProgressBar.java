/*
 * Draws a horizontal row of step labels, each above a small circle, with lines joining consecutive
 * circles. The setters always append a "please choose" placeholder as the last entry, which is
 * drawn in the selected style. The width is split into totalPoint equal columns, and entry i is
 * centred in column i, both for drawing and for mapping touches back to an index. addText and
 * setTextItem edit textList and call invalidate. onMeasure records the size that onDraw and
 * onTouchEvent divide up, and taps on any column but the last report the label and index to an
 * OnItemClickListener.
 */
package project.sirui.saas.ypgj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ColorUtils;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class PointProgressBar extends View {

    private Paint mTextSelectedPaint;
    private Paint mTextUnSelectedPaint;
    private Paint mLinePaint;
    private Paint mCircleSelectedPaint;
    private Paint mCircleUnSelectedPaint;

    private int measuredWidth;
    private int measuredHeight;

    private int textWidth, textHeight;

    private List<String> textList = new ArrayList<>();

    private int drawContentStart;
    int defaultHeight;

    /**
     * Number of columns; it also caps how many entries addText will hold.
     */
    private int totalPoint=4;
    private boolean circleVisible=true;

    public PointProgressBar(Context context) {
        this(context, null);
    }

    public PointProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        mTextSelectedPaint = new Paint();
        mTextSelectedPaint.setColor(ColorUtils.getColor(R.color.colorTheme));
        mTextSelectedPaint.setAntiAlias(true);
        mTextSelectedPaint.setTextSize(ScreenUtils.sp2px(15));
        mTextSelectedPaint.setTextAlign(Paint.Align.CENTER);

        mTextUnSelectedPaint = new Paint();
        mTextUnSelectedPaint.setColor(ColorUtils.getColor(R.color.colorText1));
        mTextUnSelectedPaint.setAntiAlias(true);
        mTextUnSelectedPaint.setTextSize(ScreenUtils.sp2px(15));
        mTextUnSelectedPaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint = new Paint();
        mLinePaint.setColor(ColorUtils.getColor(R.color.colorTheme));
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(5);
        mLinePaint.setStyle(Paint.Style.FILL);

        mCircleSelectedPaint = new Paint();
        mCircleSelectedPaint.setColor(ColorUtils.getColor(R.color.colorTheme));
        mCircleSelectedPaint.setAntiAlias(true);
        // The last entry's circle is a stroked ring, while earlier ones use the filled paint
        // below.
        mCircleSelectedPaint.setStyle(Paint.Style.STROKE);
        mCircleSelectedPaint.setStrokeWidth(5);

        mCircleUnSelectedPaint = new Paint();
        mCircleUnSelectedPaint.setColor(ColorUtils.getColor(R.color.colorTheme));
        mCircleUnSelectedPaint.setAntiAlias(true);
        mCircleUnSelectedPaint.setStyle(Paint.Style.FILL);
        mCircleUnSelectedPaint.setStrokeWidth(5);
    }

    public void addText(String text) {
        // Checked before adding, so the list stops at totalPoint entries including the
        // placeholder: sizes go 0, 2, 3, 4.
        if (textList.size() < totalPoint) {
            if (textList.size() == 0) {
                textList.add(text);
                textList.add("请选择");
            } else {
                // Inserted just before the placeholder so that the placeholder stays last.
                textList.add(textList.size() - 1, text);
            }
            measureTextWidthHeight(text);
            invalidate();
        }

    }

    public void setTextItem(int index, String text) {
        // Puts text at index, drops everything after it, then re-adds the placeholder. Example:
        // for ["A","B",placeholder] with index 1 and "C", the insert gives
        // ["A","C","B",placeholder], keeping the first two gives ["A","C"], and the result is
        // ["A","C",placeholder]. index must not exceed the current size.
        if (index >= 0 && textList.size() <= totalPoint) {
            textList.add(index, text);
            textList = textList.subList(0, index + 1);
            textList.add("请选择");
            invalidate();
        } else if (index == -1) {
            textList.clear();
            textList.add("请选择");
            invalidate();
        }
    }

    public void setCircleVisible(boolean circleVisible) {
        this.circleVisible = circleVisible;
        invalidate();
    }

    private void measureTextWidth(String text) {
        Rect rect = new Rect();
        mTextSelectedPaint.getTextBounds(text, 0, text.length(), rect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes are stored whatever the mode, so the columns use the width and height the
        // parent offers.
        measuredWidth = widthSize;
        measuredHeight = heightSize;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void measureHeight() {

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textList == null || textList.size() == 0) {
            return;
        }
        for (int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            // Only the first call measures anything; that label's height is reused for every
            // entry, so all circles share one y position.
            measureTextWidthHeight(text);
            float startX = getCenterStartX(i);

            // Long labels are cut to one column's width with an ellipsis so they don't run into
            // the next column. The selected paint is used because both text paints have the same
            // size.
            text = TextUtils.ellipsize(text,//传入的字符串
                    new TextPaint(mTextSelectedPaint),//画笔
                    measuredWidth / totalPoint,//显示文字的区域宽度
                    TextUtils.TruncateAt.END).toString();//在哪里省略

            canvas.drawText(text, startX, measuredHeight / 2, isLast(i) ? mTextSelectedPaint : mTextUnSelectedPaint);
            if (circleVisible) {
                // The circle of radius 10 is centred 10 + textHeight/2 px below the text baseline.
                canvas.drawCircle(startX, measuredHeight / 2 + 10 + textHeight / 2, 10, isLast(i) ? mCircleSelectedPaint : mCircleUnSelectedPaint);
            }
            if (i > 0) {
                // The line runs from the previous circle to this one, shortened by the radius of
                // 10 at each end so that it meets the circle edges.
                canvas.drawLine(getCenterStartX(i - 1) + 10, measuredHeight / 2 + 10 + textHeight / 2, getCenterStartX(i) - 10, measuredHeight / 2 + 10 + textHeight / 2, mLinePaint);
            }
        }
    }

    private boolean isLast(int i) {
        return i == textList.size() - 1;
    }

    private float getCenterStartX(int i) {
        // Half a column. Example: a width of 800 with 4 columns gives 200-px columns and a slot of
        // 100, so i = 0 is centred at 100 and i = 1 at 300.
        int slot = measuredWidth / (totalPoint * 2);
        return (measuredWidth / totalPoint) * (i + 1) - (slot);
    }

    private void measureTextWidthHeight(String str) {
        // Bounds are computed once; later calls return at once while textHeight is positive.
        if (textHeight > 0) {
            return;
        }
        Rect rect = new Rect();
        mTextSelectedPaint.getTextBounds(str, 0, str.length(), rect);
        textHeight = rect.height();
        textWidth = rect.width();
    }

    private void measureDefaultHeight() {
        if (textList == null || textList.size() <= 0) {
            return;
        }
        int paddingWidth = 10;
        int dividerWidth = 35;
        defaultHeight = textHeight + paddingWidth + dividerWidth;
    }

    private void measuredContentStart(String text) {
        Rect rect = new Rect();
        mTextSelectedPaint.getTextBounds(text, 0, text.length(), rect);
        double dw = (measuredWidth - rect.width()) * 0.5;
        drawContentStart = (int) dw;
    }

    private float divideWidth;
    private OnItemClickListener onItemClickListener;

    /**
     * Consumes every touch. On UP the x position picks a column; CANCEL only clears the pressed
     * state. The last entry's column
     * does nothing, and the others report their label and index.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                float x = event.getX();
                for (int i = 0; i < textList.size(); i++) {
                    int minX = measuredWidth / totalPoint * i;
                    int maxX = measuredWidth / totalPoint * (i + 1);
                    // The comparisons are strict, so a touch exactly on a column border hits
                    // nothing. With a width of 800, x = 250 falls in column 1 (200 to 400). The
                    // columns don't overlap, so each tap makes at most one listener call.
                    if (x > minX && x < maxX) {
                        if (i == textList.size() - 1) {
                            return true;
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(PointProgressBar.this, textList.get(i), i);
                        }
                    }

                }
                break;
        }
        return true;
    }

    public interface OnItemClickListener{
        void onItemClick(PointProgressBar progressBar,String text,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
