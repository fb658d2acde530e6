/*
 * Shows a fixed car image in a zoomable PhotoView and overlays small ImageView markers where the
 * user taps, once a mark type is chosen. Each marker is stored as a fraction of the image's
 * displayed rectangle, so the matrix listener can move and resize every marker whenever the image
 * is zoomed or panned. Points leave and enter the view in the image's own pixel size: getPoint
 * scales fractions by the decoded image size, and setPoint scales incoming pixels by mScale into
 * view coordinates. Mark types are ints 1 to 4 inside the view and the strings "Line", "Crack",
 * "Uneven" and "Bad" in Point.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.widget.photoview.OnViewTapListener;
import project.sirui.saas.ypgj.widget.photoview.PhotoView;

public class CarCheckPhotoView extends FrameLayout {
  public static final int TYPE_TRIANGLE = 1;
  public static final int TYPE_SQUARE = 2;
  public static final int TYPE_CIRCLE = 3;
  public static final int TYPE_FORK = 4;
  /**
   * Fraction of the screen width used as the image's display width when the height is not fixed.
   */
  private float defaultWidthScale = 0.75f;

  private PhotoView mPhotoView;
  /**
   * Replaced in initView by the decoded size of the car image.
   */
  private int imageRealWidth = 650;
  private int imageRealHeight = 1300;

  private List<LocalPoint> pointViews = new ArrayList<>();
  /**
   * Marker side length at zoom 1; it is multiplied by the PhotoView zoom each time markers are
   * sized.
   */
  private int pointSize = ScreenUtils.sp2px(10);
  private int mType;
  /**
   * Drawable for new markers; 0 means no type is chosen and taps add nothing.
   */
  private int mResId;
  /**
   * Ratio of display width to real image width, used to turn real-image pixel points into view
   * coordinates in setPoint.
   */
  private float mScale;
  private OnViewTapListener onViewTapListener;

  public CarCheckPhotoView(Context context) {
    this(context, null);
  }

  public CarCheckPhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CarCheckPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // 原图尺寸
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Reads only the image's bounds, so the real pixel size is known without keeping a bitmap.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.image_check_car, options);
    options.inSampleSize = 1;
    options.inJustDecodeBounds = false;
    imageRealWidth = options.outWidth;
    imageRealHeight = options.outHeight;
    // 比例值
    int defaultSize = Math.round(ScreenUtils.getScreenWidth() * defaultWidthScale);
    // For example, on a 1080 px wide screen the display width is 810, and an image 650 px wide
    // gives mScale of about 1.246.
    mScale = (float) defaultSize / imageRealWidth;
    // 创建图片并设置监听器
    mPhotoView = new PhotoView(context);
    mPhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
    mPhotoView.setImageResource(R.drawable.image_check_car);
    addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    mPhotoView.setOnMatrixChangeListener(rect -> {
      // Markers are placed from stored fractions, so their position follows zoom and pan; for a
      // rect left of 100 and width 800 with scaleX 0.25, left is 100 + 200 = 300, then half the
      // marker size is subtracted to center it.
      for (LocalPoint localPoint : pointViews) {
        // 计算元素的缩放后尺寸
        float scale = getScale();
        int size = Math.round(pointSize * scale);
        Log.d("tag", "size = " + mPhotoView.getScale());
        float left = rect.left + ((rect.right - rect.left) * localPoint.scaleX);
        float top = rect.top + ((rect.bottom - rect.top) * localPoint.scaleY);
        ViewGroup.LayoutParams params = localPoint.view.getLayoutParams();
        params.width = size;
        params.height = size;
        localPoint.view.setX(left - size / 2);
        localPoint.view.setY(top - size / 2);
        localPoint.view.setLayoutParams(params);
      }
    });
    mPhotoView.setOnViewTapListener((view, x, y) -> {
      // With no type chosen the tap is ignored and the outer listener is not called, so that
      // listener only sees taps that added a marker.
      if (mResId == 0) {
        return;
      }
      addPoint(x, y);
      if (onViewTapListener != null){
        onViewTapListener.onViewTap(view, x, y);
      }
    });
  }

  private float getScale() {
    return mPhotoView.getScale() + 0;
  }

  public PhotoView getPhotoView() {
    return mPhotoView;
  }

  public List<LocalPoint> getPointViews() {
    return pointViews;
  }

  public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
    this.onViewTapListener = onViewTapListener;
  }

  public void addPoint(float x, float y) {
    if (mResId == 0) {
      return;
    }
    // Sized by the current zoom so a new marker matches the ones the matrix listener has already
    // resized.
    int size = Math.round(pointSize * getScale());
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.width = size;
    params.height = size;
    ImageView view = new ImageView(getContext());
    view.setImageResource(mResId);
    view.setScaleType(ImageView.ScaleType.FIT_XY);
    view.setLayoutParams(params);
    view.setX(x - size / 2);
    view.setY(y - size / 2);
    addView(view);
    LocalPoint point = new LocalPoint();
    point.type = mType;
    // 保存点相对显示图片区域的比例位置
    point.scaleX = (x - mPhotoView.getDisplayRect().left) / mPhotoView.getDisplayRect().width();
    point.scaleY = (y - mPhotoView.getDisplayRect().top) / mPhotoView.getDisplayRect().height();
    point.view = view;
    pointViews.add(point);
  }

  /**
   * Removes the view from the layout and the list together so the two stay in step.
   */
  public void clearLast() {
    if (this.pointViews.size() > 0) {
      removeView(pointViews.get(pointViews.size() - 1).view);
      pointViews.remove(pointViews.size() - 1);
    }
  }

  public void clear() {
    // Walks backward so removing by index does not skip entries.
    for (int i = pointViews.size() - 1; i >= 0; i--) {
      removeView(pointViews.get(i).view);
      pointViews.remove(i);
    }
  }

  /**
   * Any value other than 1 to 4 sets the drawable to 0, which stops taps from adding markers.
   */
  public void setPointType(int type) {
    if (type == 1) {
      mResId = R.drawable.ic_scratches_selected;
    } else if (type == 2) {
      mResId = R.drawable.ic_crack_selected;
    } else if (type == 3) {
      mResId = R.drawable.ic_sunken_selected;
    } else if (type == 4) {
      mResId = R.drawable.ic_damage_selected;
    } else {
      mResId = 0;
    }
    mType = type;
  }

  /**
   * Maps the stored type name to 1 to 4; null or unknown names give 0.
   */
  public int formatPointType(String type) {
    int pointType = 0;
    if ("Line".equals(type)) {
      pointType = 1;
    } else if ("Crack".equals(type)) {
      pointType = 2;
    } else if ("Uneven".equals(type)) {
      pointType = 3;
    } else if ("Bad".equals(type)) {
      pointType = 4;
    }
    return pointType;
  }

  /**
   * Placement is posted so it runs after layout, when the display rect used by addPoint has a
   * size; each point is multiplied by mScale, so 325 becomes about 405 with mScale 1.246.
   */
  public void setPoint(List<Point> list) {
    clear();
    post(() -> {
      for (Point point : list) {
        setPointType(formatPointType(point.type));
        addPoint(point.x * mScale, point.y * mScale);
        // 重置类型，点击不再添加标记
        setPointType(-1);
      }
    });
  }

  /**
   * Builds new Point objects each call; a fraction of 0.5 on an image 650 px wide yields x 325,
   * converting back to real-image pixels.
   */
  public List<Point> getPoint() {
    List<Point> list = new ArrayList<>();
    for (LocalPoint lp : pointViews){
      Point point = new Point();
      point.type = formatPointType(lp.type);
      point.x = lp.scaleX * imageRealWidth;
      point.y = lp.scaleY * imageRealHeight;
      list.add(point);
    }
    return list;
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int hMode = MeasureSpec.getMode(heightMeasureSpec);
    // When the height is not fixed, sizes the image to a share of the screen width and twice as
    // tall, and refreshes mScale to match this width.
    if (hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
      int width = Math.round(ScreenUtils.getScreenWidth() * defaultWidthScale);
      mScale = (float) width / imageRealWidth;
      mPhotoView.getLayoutParams().width = width;
      mPhotoView.getLayoutParams().height = width * 2;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  private static class LocalPoint {
    int type;
    ImageView view;
    // 缩放比例
    float scaleX;
    float scaleY;
  }

  /**
   * Reverse of the String overload; numbers outside 1 to 4 give null.
   */
  public String formatPointType(int type){
    if (type == TYPE_TRIANGLE){
      return  "Line";
    } else if (type == TYPE_SQUARE){
      return  "Crack";
    } else if (type == TYPE_CIRCLE){
      return  "Uneven";
    } else if (type == TYPE_FORK){
      return  "Bad";
    }
    return null;
  }

  /**
   * A mark in the real image's pixel space, with type as one of the four type names.
   */
  public static class Point {
    private String type;
    private float x;
    private float y;

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public float getX() {
      return x;
    }

    public void setX(float x) {
      this.x = x;
    }

    public float getY() {
      return y;
    }

    public void setY(float y) {
      this.y = y;
    }
  }

}
