/*
 * Shows a full-width popup under an anchor view that lists groups as title rows, each followed by
 * its sub-items in a three-column grid, and lets the user pick one sub-item per group. mPositions
 * holds one chosen sub index per group; the click handler writes it and the inner adapter reads it
 * while binding. Callers set data and optional selections, then call show. The confirm button
 * hands the current positions to the confirm listener, and the optional view listeners, when set,
 * take over filling the labels.
 */
package project.sirui.saas.ypgj.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseRecyclerTitleAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;

/**
 * 全屏顶部RecyclerView选择弹窗
 */
public class RecyclerFullTitlePopupWindow<G, S> extends PopupWindow {

    private final View view_mask;
    private final LinearLayout ll_content;
    private final RecyclerView recycler_view;
    private final Button bt_confirm;

    private Context mContext;

    private final RecyclerTitlePopupAdapter mAdapter;
    private OnItemSubClickListener onItemSubClickListener;
    private OnItemGroupViewListener onItemGroupViewListener;
    private OnItemSubViewListener onItemSubViewListener;
    private OnConfirmClickListener onConfirmClickListener;
    // 每组选中的位置
    private List<Integer> mPositions = new ArrayList<>();

    public interface OnItemSubClickListener {
        void onItemSubClick(RecyclerFullTitlePopupWindow recyclerFullMaskPopupWindow, BaseRecyclerTitleAdapter mAdapter, View view, int groupPosition, int subPosition);
    }

    public interface OnItemGroupViewListener {
        void onGroupView(BaseRecyclerTitleAdapter mAdapter, TextView viewHolder, int position);
    }

    public interface OnItemSubViewListener {
        void onSubView(BaseRecyclerTitleAdapter mAdapter, TextView viewHolder, int groupPosition, int subPosition);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(RecyclerFullTitlePopupWindow recyclerFullMaskPopupWindow, BaseRecyclerTitleAdapter popupAdapter, View view, List<Integer> positions);
    }

    public RecyclerFullTitlePopupWindow(Context context) {
        super(context);
        mContext = context;
        // Width fills the screen and height wraps the content, so the number of rows decides how
        // far down the popup reaches.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_recycler_full_title, null);
        ll_content = contentView.findViewById(R.id.ll_content);
        recycler_view = contentView.findViewById(R.id.recycler_view);
        bt_confirm = contentView.findViewById(R.id.bt_confirm);
        view_mask = contentView.findViewById(R.id.view_mask);
        // A tap on the mask area below the content dismisses the popup.
        view_mask.setOnClickListener(v -> dismiss());
        // Sub-items lay out three per row.
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new RecyclerTitlePopupAdapter();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemSubClickListener((mAdapter1, view, groupPosition, subPosition) -> {
            // Records the tap as the group's choice, replacing any earlier one, then rebinds all
            // items so the old choice loses its selected state and the new one gains it. Example:
            // three groups at [-1,-1,-1], tapping group 1 item 2 gives [-1,2,-1]. The index must
            // already exist in mPositions, which setData ensures by padding.
            mPositions.set(groupPosition, subPosition);
            mAdapter.notifyDataSetChanged();
            if (onItemSubClickListener != null)
                onItemSubClickListener.onItemSubClick(RecyclerFullTitlePopupWindow.this, mAdapter1, view, groupPosition, subPosition);
        });
        bt_confirm.setOnClickListener(v -> {
            if (onConfirmClickListener != null) {
                // The listener receives mPositions itself, not a copy, so later taps keep changing
                // the list it was given.
                onConfirmClickListener.onConfirmClick(RecyclerFullTitlePopupWindow.this, mAdapter, v, mPositions);
            }
        });
        setContentView(contentView);
        setAnimationStyle(R.style.NoAnim);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focusable and outside-touchable set and a background present, a touch outside the
        // popup or the back key dismisses it.
        setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
    }

    /**
     * 点击选中事件
     */
    public RecyclerFullTitlePopupWindow<G, S> setOnItemSubClickListener(OnItemSubClickListener onItemSubClickListener) {
        this.onItemSubClickListener = onItemSubClickListener;
        return this;
    }

    /**
     * 点击确定回调监听
     */
    public RecyclerFullTitlePopupWindow<G, S> setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    /**
     * 设置标题样式回调
     */
    public RecyclerFullTitlePopupWindow<G, S> setOnItemGroupViewListener(OnItemGroupViewListener onItemGroupViewListener) {
        this.onItemGroupViewListener = onItemGroupViewListener;
        return this;
    }

    /**
     * 回调子项样式
     */
    public RecyclerFullTitlePopupWindow<G, S> setOnItemSubViewListener(OnItemSubViewListener onItemSubViewListener) {
        this.onItemSubViewListener = onItemSubViewListener;
        return this;
    }

    /**
     * 设置数据到RecyclerView,所有的数据集合按顺序进行传入，无布局类型
     */
    public RecyclerFullTitlePopupWindow<G, S> setData(List<G> groups, List<List<S>> subs) {
        if (mAdapter != null) {
            // Pads mPositions with -1, meaning nothing chosen since no sub index is negative,
            // until it has one entry per group. Existing entries are kept, and surplus ones stay
            // when groups shrink. Example: 4 groups and 2 stored positions give diff 2 and two -1
            // entries; 1 group gives diff 0.
            int diff = Math.max(groups.size() - mPositions.size(), 0);
            for (int i = 0; i < diff; i++) {
                mPositions.add(-1);
            }
            mAdapter.setData(groups, subs);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 设置选中位置
     */
    public RecyclerFullTitlePopupWindow<G, S> setSelectedPositions(Integer... positions) {
        return setSelectedPositions(Arrays.asList(positions));
    }

    /**
     * 设置选中组位置
     */
    public RecyclerFullTitlePopupWindow<G, S> setSelectedPositions(List<Integer> positions) {
        // Replaces all choices. Binding reads one entry per group, so a list shorter than the
        // groups must be followed by setData, which pads it, before items are shown. A null list
        // leaves no choices.
        mPositions.clear();
        if (positions != null) {
            mPositions.addAll(positions);
        }
        return this;
    }

    public void show(View parent) {
        // Returning early keeps a second call from replaying the slide-in animation on a popup
        // already on screen.
        if (isShowing()) {
            return;
        }
        // The content slides in from the top while the popup drops down below parent with no
        // offset.
        ll_content.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_top_in));
        PopupWindowCompat.showAsDropDown(this, parent, 0, 0, Gravity.BOTTOM);
    }

    /**
     * As an inner class it reads the popup's listeners and mPositions directly, so changes to them
     * take effect on the next rebind.
     */
    class RecyclerTitlePopupAdapter extends BaseRecyclerTitleAdapter<G, S> {

        public RecyclerTitlePopupAdapter() {
            super(R.layout.item_popup_recycler_title_group, R.layout.item_grid);
        }

        @Override
        protected void convertGroup(BaseViewHolder holder, G group, int groupPosition) {
            TextView textView = holder.findViewById(R.id.tv_group);
            // A group view listener, when set, fills the title entirely; otherwise the group's
            // toString is shown.
            if (onItemGroupViewListener != null) {
                onItemGroupViewListener.onGroupView(this, textView, groupPosition);
            } else {
                textView.setText(getContentText(group));
            }
        }

        @Override
        protected void convertSub(BaseViewHolder holder, S subItem, int groupPosition, int subPosition) {
            TextView textView = holder.findViewById(R.id.tv_content);
            if (onItemSubViewListener != null) {
                onItemSubViewListener.onSubView(this, textView, groupPosition, subPosition);
            } else {
                textView.setText(getContentText(subItem));
            }
            // Selection is applied after either text path, so a sub view listener cannot override
            // it. An item is selected only when its index equals its group's stored choice, so -1
            // selects none.
            textView.setSelected(mPositions.get(groupPosition) == subPosition);
        }

        /**
         * Null items show as empty text; anything else shows its toString.
         */
        private String getContentText(Object item) {
            if (item == null) {
                return "";
            }
            if (item instanceof CharSequence)
                return item.toString();
            return item.toString();
        }
    }
}
