/*
 * A single-choice drop-down PopupWindow that lists items of type T. It marks one row, the index
 * given to setSelected, with a check icon and selected text. A tap on the marked row is ignored,
 * while a tap on another row is only forwarded to the OnItemClickListener, and the window itself
 * leaves the mark unchanged. Tapping the mask view in the layout dismisses the popup. show plays
 * dialog_top_in on the list, because the window's own animation is turned off.
 */
package project.sirui.saas.ypgj.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

/**
 * 以RecyclerView实现的PopupWindow将支持指定Data个数，其它的实现其实可以用它来替代
 */
public class RecyclerFullPopupWindow<T> extends PopupWindow {
  private Context mContext;
  private final RecyclerView recycler_view;
  private final RecyclerPopupAdapter mAdapter;
  private OnItemClickListener onItemClickListener;
  private OnItemViewListener onItemViewListener;
  /**
   * The adapter index of the marked row. It defaults to 0, so the first row is marked until
   * setSelected is called.
   */
  private int mPosition = 0;
  private final View view_mask;

  public RecyclerFullPopupWindow(Context context) {
    super(context);

    mContext = context;
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    View view = LayoutInflater.from(context).inflate(R.layout.popup_recycler_full, null);
    recycler_view = view.findViewById(R.id.recycler_view);
    view_mask = view.findViewById(R.id.view_mask);
    // Taps on the mask area close the popup directly, without notifying any listener.
    view_mask.setOnClickListener(view1 -> dismiss());

    recycler_view.setLayoutManager(new LinearLayoutManager(context));
    mAdapter = new RecyclerPopupAdapter();
    recycler_view.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener((adapter, view1, position) -> {
      // Compared with the adapter position, so tapping the marked row again neither notifies nor
      // dismisses.
      if (mPosition == position) {
        return;
      }
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(this, adapter, view1, position);
      }
    });

    setContentView(view);
    // NoAnim turns off the window animation. The entry animation runs on recycler_view in show
    // instead.
    setAnimationStyle(R.style.NoAnim);
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
  }

  public RecyclerFullPopupWindow<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public RecyclerFullPopupWindow<T> setOnItemViewListener(OnItemViewListener onItemViewListener) {
    this.onItemViewListener = onItemViewListener;
    return this;
  }

  public RecyclerFullPopupWindow<T> setData(T[] objects) {
    setData(Arrays.asList(objects));
    return this;
  }

  public RecyclerFullPopupWindow<T> setData(List<T> list) {
    if (mAdapter != null) {
      mAdapter.setData(list);
      mAdapter.notifyDataSetChanged();
    }
    return this;
  }

  /**
   * Only stores the index. Rows already bound keep their old mark until the adapter rebinds, e.g.
   * through setData.
   */
  public RecyclerFullPopupWindow<T> setSelected(int position) {
    this.mPosition = position;
    return this;
  }

  public void show(View view) {
    // An empty list keeps the popup hidden, and the animation is not started.
    if (mAdapter.getData().size() == 0) {
      return;
    }

    if (!isShowing()) {
      // The animation and the show call both sit inside the isShowing check, so calling show again
      // while visible replays nothing.
      recycler_view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_top_in));
      PopupWindowCompat.showAsDropDown(this, view, 0, 0, Gravity.BOTTOM);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(RecyclerFullPopupWindow mWindow, BaseAdapter adapter, View view, int position);
  }

  public interface OnItemViewListener {
    void onView(BaseAdapter adapter, TextView view, int position);
  }

  class RecyclerPopupAdapter extends BaseAdapter<T> {

    public RecyclerPopupAdapter() {
      super(R.layout.item_popup_recycler_full, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, T object) {
      TextView tvContent = holder.findViewById(R.id.tv_content);
      ImageView iv_selected = holder.findViewById(R.id.iv_selected);

      if (onItemViewListener != null) {
        onItemViewListener.onView(this, tvContent, holder.getClickPosition());
      } else {
        tvContent.setText(getContentText(object));
      }
      // Both branches set the icon and the text state, because recycled holders otherwise keep the
      // previous row's mark.
      if (holder.getLayoutPosition() == mPosition) {
        iv_selected.setVisibility(View.VISIBLE);
        tvContent.setSelected(true);
      } else {
        // INVISIBLE, rather than GONE, keeps the icon's space, so text in unmarked rows stays
        // aligned with the marked one.
        iv_selected.setVisibility(View.INVISIBLE);
        tvContent.setSelected(false);
      }
    }

    private String getContentText(T object) {
      if (object == null) {
        return "";
      } else if (object instanceof CharSequence) {
        return object.toString();
      } else {
        return object.toString();
      }
    }

  }
}
