/*
 * Shows a zoomable image in a PhotoView and lays one TextView box over it to mark a rectangular
 * region of the original bitmap. Regions arrive as strings such as "(x,y,w,h),(x,y,w,h)" in bitmap
 * pixels. For each region, the position becomes fractions of the bitmap size and the size is
 * multiplied by defaultScale, and both are then mapped onto the PhotoView's current display rect.
 * setImage has to load the bitmap first, because it sets the real size and defaultScale that
 * setPosition and the tap hit test divide and multiply by. The matrix listener keeps the box
 * aligned during zoom and pan, using the sx, sy, sw and sh fields last written by setPosition or
 * checkTag.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.ui.epc.entity.ImagePart;
import project.sirui.saas.ypgj.widget.photoview.PhotoView;

public class PhotoTagLayout extends FrameLayout {
    private TextView mTextView;
    private PhotoView photoView;
    /**
     * Shared by setTag and the matrix listener, so the box size is always written into this one
     * params object before it is applied again.
     */
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * sx and sy hold the tag's top-left corner as fractions of the bitmap width and height.
     * defaultScale is the number of display pixels per bitmap pixel at base zoom.
     */
    private float defaultScale, sx, sy;
    /**
     * sw and sh are the tag size in view pixels at base zoom, before the PhotoView's own scale is
     * applied.
     */
    private int imageRealWidth, imageRealHeight, sw, sh;
    /**
     * checkTag hit-tests each part's getPosition() string, and the list index is what
     * OnTagClickListener receives.
     */
    private List<ImagePart> imageParts = new ArrayList<>();
    private OnTagClickListener onTagClickListener;

    public PhotoTagLayout(Context context) {
        this(context, null);
    }

    public PhotoTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mTextView = new TextView(context);
        photoView = new PhotoView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(photoView, layoutParams);

        //监听矩阵变换
        photoView.setOnMatrixChangeListener(rect -> {
            // Rebuilds the box from the stored fields on every pan or zoom; for example, sw 20 at
            // scale 2 gives a width of 40.
            float w = sw * photoView.getScale();
            float h = sh * photoView.getScale();
            float tag_real_width = rect.right - rect.left;
            float tag_real_height = rect.bottom - rect.top;
            Log.d("tag", "photoView.getScale() = " + photoView.getScale());

            // rect is the image's current on-screen bounds, so a fraction of 0.2 on a 500 px wide
            // rect at left -50 lands at x 50.
            float x = sx * tag_real_width + rect.left;
            float y = sy * tag_real_height + rect.top;
            mTextView.setX(x);
            mTextView.setY(y);
            layoutParams2.width = (int) w;
            layoutParams2.height = (int) h;
            mTextView.setLayoutParams(layoutParams2);
        });

        // Tap coordinates are in view space, the same space as the display rect that checkTag
        // compares against.
        photoView.setOnViewTapListener((view, x, y) -> {
            checkTag(x, y);
        });

        photoView.setOnPhotoTapListener((view, x, y) -> {

        });
    }

    public void setImage(String path) {
        Glide.with(getContext())
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.ic_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The real bitmap size is the divisor used by getImageRealXY and
                        // getImageRealScale.
                        imageRealWidth = resource.getWidth();
                        imageRealHeight = resource.getHeight();
                        photoView.setImageBitmap(resource);
                        // Computed right after setImageBitmap so that the display rect reflects
                        // the fitted bitmap. onLayout fills it in later if it is still 0.
                        defaultScale = getImageRealScale(photoView.getDisplayRect().width(), photoView.getDisplayRect().height());
                    }
                });
    }

    public void setTag(float x, float y, int width, int height) {
        // Removed first because addView throws for a child that already has a parent.
        removeView(mTextView);

        layoutParams2.width = width;
        layoutParams2.height = height;

        mTextView.setBackgroundResource(R.drawable.shape_all_2_1_warning);
        mTextView.setX(x);
        mTextView.setY(y);
        addView(mTextView, layoutParams2);
    }

    /**
     * Drops the first and last character and splits on "),(", so "(1,2,3,4),(5,6,7,8)" yields
     * "1,2,3,4" and "5,6,7,8". Null, or a string shorter than two characters, gives null.
     */
    private String[] formatPosition(String pos) {
        if (pos == null || pos.length() < 2) {
            return null;
        }
        pos = pos.substring(1, (pos.length() - 1));
        return pos.split("\\),\\(");
    }

    public void setData(List<ImagePart> imageParts) {
        this.imageParts = imageParts;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setPosition(String pos) {
        // Clears any current tag first, so an empty or unparsable pos leaves nothing highlighted.
        removeView(mTextView);
        if (TextUtils.isEmpty(pos)) {
            return;
        }
        // 没有标签
        String[] ps = formatPosition(pos);
        if (ps == null || ps.length == 0) {
            return;
        }
        // Only the first region is shown. Example: with a 1000x500 bitmap, a 500x250 display rect
        // at (0,100) and defaultScale 0.5, "200,100,40,20" gives fractions 0.2 and 0.2, a screen
        // point of 100,150, and sw 20, sh 10.
        String[] strings = ps[0].split(",");
        float xy[] = getImageRealXY(Float.parseFloat(strings[0]), Float.parseFloat(strings[1]));
        RectF rectF = photoView.getDisplayRect();
        float w = rectF.right - rectF.left;
        float h = rectF.bottom - rectF.top;
        float x = xy[0] * w + rectF.left;
        float y = xy[1] * h + rectF.top;
        // Stored so that the matrix listener can keep this box aligned after later zooms.
        sx = xy[0];
        sy = xy[1];
        sw = (int) (Float.parseFloat(strings[2]) * defaultScale);
        sh = (int) (Float.parseFloat(strings[3]) * defaultScale);
        setTag(x, y, (int) (sw * photoView.getScale()), (int) (sh * photoView.getScale()));
    }

    /**
     * 移除标签
     */
    public void remove() {
        removeView(mTextView);
    }

    /**
     * 检测点击了哪个标签
     */
    private void checkTag(float x, float y) {
        // A part with no position is skipped, so later parts are still checked.
        LOOP:
        for (int i = 0; i < imageParts.size(); i++) {
            // Unlike setPosition, this tests every region of every part, and the first region that
            // contains the tap wins.
            String[] ps = formatPosition(imageParts.get(i).getPosition());
            // 没有标签
            if (ps == null || ps.length == 0) {
                continue LOOP;
            }
            for (String pos : ps) {
                String[] strings = pos.split(",");
                float xy[] = getImageRealXY(Float.parseFloat(strings[0]), Float.parseFloat(strings[1]));
                RectF rectF = photoView.getDisplayRect();
                float w = rectF.right - rectF.left;
                float h = rectF.bottom - rectF.top;
                // These locals shadow the fields: sx and sy are the region's top-left corner in
                // view pixels, and sw and sh are its right and bottom edges at the current zoom.
                float sx = xy[0] * w + rectF.left;
                float sy = xy[1] * h + rectF.top;
                float sw = sx + Float.parseFloat(strings[2]) * defaultScale * photoView.getScale();
                float sh = sy + Float.parseFloat(strings[3]) * defaultScale * photoView.getScale();
                // The edges are inclusive, so a tap exactly on the border counts as a hit.
                if (x >= sx && x <= sw && y >= sy && y <= sh) {
                    // Only a hit writes the fields, so a miss leaves the current tag unchanged.
                    this.sx = xy[0];
                    this.sy = xy[1];
                    this.sw = (int) (Float.parseFloat(strings[2]) * defaultScale);
                    this.sh = (int) (Float.parseFloat(strings[3]) * defaultScale);
                    setTag(sx, sy, (int) (this.sw * photoView.getScale()), (int) (this.sh * photoView.getScale()));
                    if (onTagClickListener != null) {
                        // i is the index of the part in imageParts, not of the region within that
                        // part.
                        onTagClickListener.onTagClick(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 获取原图像的百分比位置
     */
    private float[] getImageRealXY(float x, float y) {
        // Converts bitmap pixels to fractions, e.g. 200 on a 1000 px wide bitmap gives 0.2.
        x = x / imageRealWidth;
        y = y / imageRealHeight;
        return new float[]{x, y};
    }

    /**
     * 获取原图像相对于屏幕的缩放尺寸
     */
    private float getImageRealScale(float w, float h) {
        float scaleXY[] = new float[]{w / imageRealWidth, h / imageRealHeight};
        // The larger ratio wins, e.g. 0.5 and 0.4 give 0.5.
        return Math.max(scaleXY[0], scaleXY[1]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Fills defaultScale during layout while it is still 0 and a display rect exists, so tag
        // sizes are not multiplied by zero.
        if (defaultScale == 0 && photoView != null) {
            RectF rectF = photoView.getDisplayRect();
            if (rectF != null) {
                defaultScale = getImageRealScale(rectF.width(), rectF.height());
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(int pos);
    }
}
