/*
 * Shows an assembly picture and lets the user tap its hotspots. setData supplies hotspot
 * rectangles in the picture's own pixels; setImage loads the bitmap at its original size and
 * records that size; getDisplayRect maps the drawn bitmap into this layout's coordinates. Taps go
 * through a gesture detector to checkTag, which converts the touch point into picture pixels,
 * selects every hotspot sharing the hit image key and reports it. dispatchDraw converts the
 * selected rectangles back to screen coordinates and outlines them over the image.
 */
package project.sirui.epclib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.utils.ColorUtils;
import project.sirui.commonlib.utils.ConvertUtils;
import project.sirui.commonlib.utils.ScreenUtils;
import project.sirui.epclib.R;
import project.sirui.epclib.entity.EpcStructureTreePart;

/**
 * 装配图：图片按原图像素坐标放置热点，点击热点回调其图号，选中的热点画框标出
 */
public class PhotoTagLayout extends FrameLayout {

    private ImageView mImageView;
    /**
     * Stroke-only paint, so selected hotspots are outlined and the picture under them stays
     * visible.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector mGestureDetector;
    /**
     * Hotspot source; checkTag and findDataByImageKey find nothing while it is null.
     */
    private EpcStructureTreePart.Img mData;
    /**
     * 选中的热点，每项为 [x, y, 宽, 高]，原图像素
     */
    private List<List<String>> mPosition = new ArrayList<>();
    /**
     * 原图尺寸，图片加载前为 0
     */
    private int mImageWidth, mImageHeight;
    private OnTagClickListener mOnTagClickListener;

    public PhotoTagLayout(Context context) {
        this(context, null);
    }

    public PhotoTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtils.dp2px(2f));
        mPaint.setColor(ColorUtils.getColor(R.color.epc_colorTheme));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector receive the rest of the gesture,
                // which onSingleTapUp needs.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 没点中热点时当作整个控件的点击
                if (!checkTag(e.getX(), e.getY())) {
                    performClick();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setData(EpcStructureTreePart.Img data) {
        this.mData = data;
    }

    /**
     * 按原图尺寸加载，热点坐标才能对应
     */
    public void setImage(String path) {
        // Width and height are stored before the bitmap is set and the view invalidated, so
        // dispatchDraw and checkTag can scale as soon as the picture shows. They keep their last
        // values after onLoadCleared, but getDisplayRect also needs a drawable, so a cleared image
        // with no placeholder stops hit testing and outlines.
        Glide.with(getContext())
                .asBitmap()
                .load(path)
                .override(Target.SIZE_ORIGINAL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mImageWidth = resource.getWidth();
                        mImageHeight = resource.getHeight();
                        mImageView.setImageBitmap(resource);
                        invalidate();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        mImageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * 图号对应的所有热点，每项为 [x, y, 宽, 高]
     */
    public List<List<String>> findDataByImageKey(String imageKey) {
        List<List<String>> list = new ArrayList<>();
        if (imageKey == null || mData == null || mData.getPoints() == null || mData.getPoints().getHotspots() == null) {
            return list;
        }
        for (EpcStructureTreePart.Img.Points.Hotspots hotspots : mData.getPoints().getHotspots()) {
            if (imageKey.equals(hotspots.getImgKey())) {
                List<String> position = new ArrayList<>();
                position.add(hotspots.getXStart());
                position.add(hotspots.getYStart());
                // Width and height are end minus start, turned back into strings, while x and y
                // keep the original strings. For example, xStart "10" and xEnd "60" give the width
                // entry "50.0".
                position.add(String.valueOf(ConvertUtils.string2Float(hotspots.getXEnd()) - ConvertUtils.string2Float(hotspots.getXStart())));
                position.add(String.valueOf(ConvertUtils.string2Float(hotspots.getYEnd()) - ConvertUtils.string2Float(hotspots.getYStart())));
                list.add(position);
            }
        }
        return list;
    }

    /**
     * 设置选中的热点，null 为清除
     */
    public void setPosition(List<List<String>> position) {
        // The given list is kept as is, not copied, so later changes to it show on the next
        // redraw.
        mPosition = position == null ? new ArrayList<>() : position;
        invalidate();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.mOnTagClickListener = onTagClickListener;
    }

    /**
     * 图片在控件中的显示区域
     */
    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null || mImageWidth == 0 || mImageHeight == 0) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the ImageView's matrix, which under
        // FIT_CENTER scales evenly and centres, then shifts by the ImageView's offset inside this
        // layout. Returns null until a picture is loaded, which disables hit testing and outlines.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mImageView.getImageMatrix().mapRect(rect);
        rect.offset(mImageView.getLeft(), mImageView.getTop());
        return rect;
    }

    /**
     * 检测点击了哪个热点，点中则选中并回调
     */
    private boolean checkTag(float x, float y) {
        RectF rect = getDisplayRect();
        if (rect == null || mData == null || mData.getPoints() == null || mData.getPoints().getHotspots() == null) {
            return false;
        }
        // Only the horizontal scale is used, since FIT_CENTER keeps the aspect ratio. Example: a
        // 1000-pixel-wide picture drawn 500 wide at left 0 and top 100 gives scale 0.5, so a tap
        // at (250, 300) becomes picture point (500, 400).
        float scale = rect.width() / mImageWidth;
        float imageX = (x - rect.left) / scale;
        float imageY = (y - rect.top) / scale;
        List<EpcStructureTreePart.Img.Points.Hotspots> list = mData.getPoints().getHotspots();
        // Hotspots are tested in list order, the first containing one wins, and edges count as
        // inside. The listener gets that hotspot's index in the full list, while the outline
        // covers every hotspot with the same image key.
        for (int i = 0; i < list.size(); i++) {
            EpcStructureTreePart.Img.Points.Hotspots hotspots = list.get(i);
            if (imageX >= ConvertUtils.string2Float(hotspots.getXStart()) && imageX <= ConvertUtils.string2Float(hotspots.getXEnd())
                    && imageY >= ConvertUtils.string2Float(hotspots.getYStart()) && imageY <= ConvertUtils.string2Float(hotspots.getYEnd())) {
                setPosition(findDataByImageKey(hotspots.getImgKey()));
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(i, hotspots.getImgKey());
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the outlines sit over the picture. Each [x, y, width,
        // height] entry is scaled from picture pixels and shifted by the display rect's corner,
        // the reverse of checkTag.
        super.dispatchDraw(canvas);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float scale = rect.width() / mImageWidth;
        for (List<String> position : mPosition) {
            float x = rect.left + ConvertUtils.string2Float(position.get(0)) * scale;
            float y = rect.top + ConvertUtils.string2Float(position.get(1)) * scale;
            canvas.drawRect(x, y, x + ConvertUtils.string2Float(position.get(2)) * scale,
                    y + ConvertUtils.string2Float(position.get(3)) * scale, mPaint);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String imageKey);
    }
}
