/*
 * Wraps a car outline image with four damage-mark buttons, a clear-last button and a prompt, and
 * reports each added or removed mark to one optional listener. Picking a mark button selects it
 * and hands its type number (1 to 4) to the CarCheckPhotoView, which adds a marker only while a
 * type is set. A tap that places a marker is forwarded here, and this class passes the newest
 * point to the listener as TYPE_ADD. Clear-last removes the newest marker and reports TYPE_REMOVE.
 * setEditEnable hides the clear button and prompt when editing is off.
 */
package project.sirui.saas.ypgj.widget.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import project.sirui.saas.ypgj.R;

public class CarCheckPhotoLayout extends RelativeLayout {

  /**
   * Event kinds passed to OnViewChangeListener: TYPE_ADD carries the newly placed point,
   * TYPE_REMOVE carries null.
   */
  public static final int TYPE_ADD = 1;
  public static final int TYPE_REMOVE = 2;

  private CarCheckPhotoView pv_car_image;
  private ImageView iv_clear_last;
  private TextView tv_mark_scratches;
  private TextView tv_mark_crack;
  private TextView tv_mark_sunken;
  private TextView tv_mark_damage;
  private TextView tv_prompt;

  private OnViewChangeListener onViewChangeListener;

  public CarCheckPhotoLayout(Context context) {
    this(context, null);
  }

  public CarCheckPhotoLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The inflated layout must hold every id looked up in initViews, or the listener setup right
   * after it will fail on a null view.
   */
  public CarCheckPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.layout_car_check_photo, this);
    initViews();
    initListeners();
  }

  private void initViews() {
    pv_car_image = findViewById(R.id.pv_car_image);
    iv_clear_last = findViewById(R.id.iv_clear_last);
    tv_mark_scratches = findViewById(R.id.tv_mark_scratches);
    tv_mark_crack = findViewById(R.id.tv_mark_crack);
    tv_mark_sunken = findViewById(R.id.tv_mark_sunken);
    tv_mark_damage = findViewById(R.id.tv_mark_damage);
    tv_prompt = findViewById(R.id.tv_prompt);
  }

  private void initListeners() {
    // The photo view calls this only after it has added a marker, so getPoint() has at least one
    // entry and its last entry is the mark just placed.
    pv_car_image.setOnViewTapListener((view, x, y) -> {
      if (pv_car_image.getPointViews() == null || pv_car_image.getPointViews().size() == 0) {
        pv_car_image.setVisibility(View.GONE);
      } else {
        pv_car_image.setVisibility(View.VISIBLE);
      }
      if (onViewChangeListener != null) {
        onViewChangeListener.onViewChange(view, TYPE_ADD, pv_car_image.getPoint().get(pv_car_image.getPoint().size() - 1));
      }
    });
    iv_clear_last.setOnClickListener(view -> {
      // Nothing is reported when there are no markers, so listeners never get a remove event for
      // an empty list.
      if (!isEmpty()) {
        pv_car_image.clearLast();
        if (onViewChangeListener != null) {
          onViewChangeListener.onViewChange(view, TYPE_REMOVE, null);
        }
      }
    });
    tv_mark_scratches.setOnClickListener(view -> setViewSelected(1));
    tv_mark_crack.setOnClickListener(view -> setViewSelected(2));
    tv_mark_sunken.setOnClickListener(view -> setViewSelected(3));
    tv_mark_damage.setOnClickListener(view -> setViewSelected(4));
  }

  /**
   * Selects only the button matching type (1 scratches, 2 crack, 3 sunken, 4 damage) and sets the
   * same number as the photo view's marker type, so taps then place that mark.
   */
  private void setViewSelected(int type) {
    tv_mark_scratches.setSelected(type == 1);
    tv_mark_crack.setSelected(type == 2);
    tv_mark_sunken.setSelected(type == 3);
    tv_mark_damage.setSelected(type == 4);
    pv_car_image.setPointType(type);
  }

  /**
   * Also returns true before the photo view is found, so callers get no markers rather than a null
   * error.
   */
  public boolean isEmpty() {
    return pv_car_image == null || pv_car_image.getPointViews().size() == 0;
  }

  /**
   * Loading points goes through the photo view, which clears its type afterwards, so taps add no
   * marks until a mark button is pressed again.
   */
  public void setPoint(List<CarCheckPhotoView.Point> list) {
    pv_car_image.setPoint(list);
  }

  public List<CarCheckPhotoView.Point> getPoint() {
    return pv_car_image.getPoint();
  }

  /**
   * Disabling turns off the mark buttons but leaves any type already chosen in the photo view
   * unchanged.
   */
  public void setEditEnable(boolean enabled) {
    tv_mark_scratches.setEnabled(enabled);
    tv_mark_crack.setEnabled(enabled);
    tv_mark_sunken.setEnabled(enabled);
    tv_mark_damage.setEnabled(enabled);
    tv_mark_damage.setEnabled(enabled);
    iv_clear_last.setVisibility(enabled ? View.VISIBLE : View.GONE);
    tv_prompt.setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  public interface OnViewChangeListener {
    void onViewChange(View parentView, int type, CarCheckPhotoView.Point point);
  }

  public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
    this.onViewChangeListener = onViewChangeListener;
  }


}
