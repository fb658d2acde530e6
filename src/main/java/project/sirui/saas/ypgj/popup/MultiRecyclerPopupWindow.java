/*
 * A drop-down PopupWindow that lists items of type T in a RecyclerView, where a tap toggles the
 * item in a selected list. Selected entries are matched to rows only through a caller-supplied
 * Conditions predicate. The click handler uses it to find and remove a matching entry or else
 * append the item, and the adapter uses it to set each row's selected state. Callers configure
 * through chained setters and then call show, which does nothing for an empty list.
 * getSelectedData returns the selection.
 */
package project.sirui.saas.ypgj.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.ScreenUtils;
import project.sirui.saas.ypgj.utils.ShadowUtils;

/**
 * 返回指定个数的选择项，支持单选/多选
 */
public class MultiRecyclerPopupWindow<T> extends PopupWindow {
  private Context mContext;
  private final RecyclerView recycler_view;
  private final RecyclerPopupAdapter mAdapter;
  private OnItemClickListener<T> onItemClickListener;
  private OnItemViewListener<T> onItemViewListener;
  private Conditions<T> conditions;
  /**
   * setSelectedData stores the caller's list by reference, so clicks add to and remove from that
   * same list object.
   */
  private List<T> mSelectedData = new ArrayList<>();

  public MultiRecyclerPopupWindow(Context context) {
    super(context);

    mContext = context;
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    View view = LayoutInflater.from(context).inflate(R.layout.popup_multi_recycler, null);
    recycler_view = view.findViewById(R.id.recycler_view);
    recycler_view.setLayoutManager(new LinearLayoutManager(context));
    mAdapter = new RecyclerPopupAdapter();
    recycler_view.setAdapter(mAdapter);

    mAdapter.setOnItemClickListener((adapter, view1, position) -> {
      // The result indexes mSelectedData, not the adapter, and -1 means no selected entry matches
      // this row. With no Conditions set it is always -1, so each click appends the item.
      int selectedPosition = findSelectedDataPosition(position);
      if (selectedPosition != -1) {
        mSelectedData.remove(selectedPosition);
      } else {
        mSelectedData.add(adapter.getItem(position));
      }
      // A full refresh lets convert re-evaluate isSelected for every visible row. The external
      // listener then sees the already-updated selection.
      adapter.notifyDataSetChanged();
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(this, adapter, view1, position);
      }
    });

    ShadowUtils.apply(view, new ShadowUtils.Config()
        .setShadowColor(ContextCompat.getColor(context, R.color.colorText3))
        .setShadowRadius(ScreenUtils.dp2px(8)));

    setContentView(view);
    setFocusable(true);
    setOutsideTouchable(true);
    // A transparent background, together with focusable and outside-touchable, lets a tap outside
    // the popup dismiss it without drawing any visible frame.
    setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
  }

  public MultiRecyclerPopupWindow<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
    return this;
  }

  public MultiRecyclerPopupWindow<T> setOnItemViewListener(OnItemViewListener<T> onItemViewListener) {
    this.onItemViewListener = onItemViewListener;
    return this;
  }

  public MultiRecyclerPopupWindow<T> setConditions(Conditions<T> conditions) {
    this.conditions = conditions;
    return this;
  }

  /**
   * Arrays.asList returns a fixed-size list backed by the array, so later writes to the array show
   * up in the popup.
   */
  public MultiRecyclerPopupWindow<T> setData(T[] objects) {
    setData(Arrays.asList(objects));
    return this;
  }

  public MultiRecyclerPopupWindow<T> setData(List<T> list) {
    if (mAdapter != null) {
      mAdapter.setData(list);
      mAdapter.notifyDataSetChanged();
    }
    return this;
  }

  public MultiRecyclerPopupWindow<T> setSelectedData(List<T> data) {
    this.mSelectedData = data == null ? new ArrayList<>() : data;
    return this;
  }

  public List<T> getSelectedData() {
    return mSelectedData;
  }

  /**
   * Returns true when any selected entry satisfies Conditions against this row's item. With no
   * Conditions set, every row reads as unselected.
   */
  private boolean isSelected(int position) {
    if (conditions == null) {
      return false;
    }

    for (T data : getSelectedData()) {
      if (conditions.conditions(this, mAdapter, mAdapter.getItem(position), data)) {
        return true;
      }
    }

    return false;
  }

  private int findSelectedDataPosition(int position) {
    if (conditions == null) {
      return -1;
    }

    for (int i = 0; i < getSelectedData().size(); i++) {
      T selectData = getSelectedData().get(i);
      if (conditions.conditions(this, mAdapter, mAdapter.getItem(position), selectData)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * The width is the anchor's width, but at least 120dp. For example, a 90dp anchor gives a 120dp
   * popup. If the popup is already showing, only the size fields change and it is not re-anchored.
   */
  public void show(View view) {
    if (mAdapter.getData().size() == 0) {
      return;
    }

    setWidth(Math.max(view.getWidth(), ScreenUtils.dp2px(120F)));
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    if (!isShowing()) {
      PopupWindowCompat.showAsDropDown(this, view, 0, 0, Gravity.BOTTOM);
    }
  }

  public interface OnItemClickListener<T> {
    void onItemClick(MultiRecyclerPopupWindow<T> mWindow, BaseAdapter<T> adapter, View view, int position);
  }

  public interface OnItemViewListener<T> {
    void onView(BaseAdapter<T> adapter, TextView view, int position);
  }

  /**
   * A single predicate drives both highlighting and toggling. On click, the first selected entry
   * for which it returns true is the one removed.
   */
  public interface Conditions<T> {
    boolean conditions(MultiRecyclerPopupWindow<T> mWindow, BaseAdapter<T> adapter, T adapterItem, T selectedData);
  }

  class RecyclerPopupAdapter extends BaseAdapter<T> {

    public RecyclerPopupAdapter() {
      super(R.layout.item_popup_multi_recycler, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, T object) {
      TextView tvContent = holder.findViewById(R.id.tv_content);

      // The selected state is set whether or not an OnItemViewListener is present.
      tvContent.setSelected(isSelected(holder.getClickPosition()));

      // When a listener is present, the default text is not set, so the listener has to fill the
      // TextView itself.
      if (onItemViewListener != null) {
        onItemViewListener.onView(this, tvContent, holder.getClickPosition());
      } else {
        tvContent.setText(getContentText(object));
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
