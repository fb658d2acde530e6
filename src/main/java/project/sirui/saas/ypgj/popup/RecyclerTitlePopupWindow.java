/*
 * Shows a drop-down panel of grouped options, laid out three to a row under group titles, with one
 * selectable option per group and a confirm button. mPositions holds one selected sub index per
 * group, with -1 meaning none. The click handler writes it, the adapter reads it to highlight
 * options, and the confirm callback hands it to the caller. Callers set listeners and selections,
 * call setData with group and sub lists in matching order, and then call show.
 */
package project.sirui.saas.ypgj.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class RecyclerTitlePopupWindow<G, S> extends PopupWindow {

    private Context mContext;
    /**
     * One entry per group, indexed by group position, holding the selected sub position or -1.
     * Both set and get index into it directly, so its size must cover every group before rows are
     * bound.
     */
    private List<Integer> mPositions = new ArrayList<>();

    private final View view_mask;
    private final LinearLayout ll_content;
    private final RecyclerView recycler_view;
    private final Button bt_confirm;
    private final RecyclerTitlePopupAdapter mAdapter;

    private OnItemGroupViewListener onItemGroupViewListener;
    private OnItemSubViewListener onItemSubViewListener;
    private OnItemSubClickListener onItemSubClickListener;
    private OnConfirmClickListener onConfirmClickListener;

    public RecyclerTitlePopupWindow(Context context) {
        super(context);
        mContext = context;

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_recycler_title, null);
        ll_content = view.findViewById(R.id.ll_content);
        recycler_view = view.findViewById(R.id.recycler_view);
        bt_confirm = view.findViewById(R.id.bt_confirm);
        view_mask = view.findViewById(R.id.view_mask);

        view_mask.setOnClickListener(v -> dismiss());
        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new RecyclerTitlePopupAdapter();
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemSubClickListener((adapter, view1, groupPosition, subPosition) -> {
            // Single choice per group: the tapped option replaces that group's previous one. For
            // example, tapping sub 4 in group 1 turns [0, 2] into [0, 4], and the full refresh
            // repaints both the old and new highlights.
            mPositions.set(groupPosition, subPosition);
            mAdapter.notifyDataSetChanged();
            if (onItemSubClickListener != null)
                onItemSubClickListener.onItemSubClick(this, adapter, view1, groupPosition, subPosition);
        });
        bt_confirm.setOnClickListener(view1 -> {
            // The confirm button does not dismiss the popup; the listener receives the live
            // mPositions list itself, so later taps still change what it holds.
            if (onConfirmClickListener != null)
                onConfirmClickListener.onConfirmClick(this, mAdapter, view1, mPositions);
        });

        setContentView(view);
        setAnimationStyle(R.style.NoAnim);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(context, android.R.color.transparent)));
    }

    public RecyclerTitlePopupWindow<G, S> setOnItemSubClickListener(OnItemSubClickListener listener) {
        this.onItemSubClickListener = listener;
        return this;
    }

    public RecyclerTitlePopupWindow<G, S> setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
        return this;
    }

    public RecyclerTitlePopupWindow<G, S> setOnItemGroupViewListener(OnItemGroupViewListener listener) {
        this.onItemGroupViewListener = listener;
        return this;
    }

    public RecyclerTitlePopupWindow<G, S> setOnItemSubViewListener(OnItemSubViewListener listener) {
        this.onItemSubViewListener = listener;
        return this;
    }

    public RecyclerTitlePopupWindow<G, S> setData(List<G> groupList, List<List<S>> subLists) {
        if (mAdapter != null) {
            // Pads mPositions with -1 for the groups it lacks. For example, 3 groups with 1 stored
            // selection adds 2 entries, giving [sel, -1, -1]. Entries beyond the group count are
            // kept, and nothing is added when the list is already long enough.
            int i = Math.max(groupList.size() - mPositions.size(), 0);
            for (int j = 0; j < i; j++) mPositions.add(-1);
            mAdapter.setData(groupList, subLists);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public RecyclerTitlePopupWindow<G, S> setSelectedPositions(Integer... positions) {
        // Passing no arguments yields an empty list and so clears every selection.
        return setSelectedPositions(Arrays.asList(positions));
    }

    public RecyclerTitlePopupWindow<G, S> setSelectedPositions(List<Integer> positions) {
        // Replaces the whole list, so call this before setData, whose padding then fills any
        // groups left without an entry.
        mPositions.clear();
        // A null list clears all selections.
        if (positions != null) mPositions.addAll(positions);
        return this;
    }

    public interface OnItemSubClickListener {
        void onItemSubClick(RecyclerTitlePopupWindow popupWindow, BaseRecyclerTitleAdapter adapter,
                            View view, int groupPosition, int subPosition);
    }

    public interface OnItemGroupViewListener {
        void onGroupView(BaseRecyclerTitleAdapter adapter, TextView tv_group, int groupPosition);
    }

    public interface OnItemSubViewListener {
        void onSubView(BaseRecyclerTitleAdapter adapter, TextView tv_content,
                       int groupPosition, int subPosition);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(RecyclerTitlePopupWindow popupWindow, BaseRecyclerTitleAdapter adapter,
                            View view, List<Integer> selectedPositions);
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // Animates the whole panel, button included, not just the grid; unlike the plain list
            // popup, there is no empty-data check here.
            ll_content.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dialog_top_in));
            PopupWindowCompat.showAsDropDown(this, anchor, 0, 0, Gravity.BOTTOM);
        }
    }

    class RecyclerTitlePopupAdapter extends BaseRecyclerTitleAdapter<G, S> {

        public RecyclerTitlePopupAdapter() {
            super(R.layout.item_popup_recycler_title_group, R.layout.item_grid);
        }

        @Override
        protected void convertGroup(BaseViewHolder helper, G item, int groupPosition) {
            TextView tv_group = helper.findViewById(R.id.tv_group);
            // A custom group listener replaces the default title text.
            if (onItemGroupViewListener != null)
                onItemGroupViewListener.onGroupView(this, tv_group, groupPosition);
            else tv_group.setText(getContentText(item));
        }

        @Override
        protected void convertSub(BaseViewHolder helper, S item, int groupPosition, int subPosition) {
            TextView tv_content = helper.findViewById(R.id.tv_content);
            if (onItemSubViewListener != null)
                onItemSubViewListener.onSubView(this, tv_content, groupPosition, subPosition);
            else tv_content.setText(getContentText(item));
            // The stored Integer is unboxed and compared with the int. A stored -1 matches no
            // non-negative sub position, so a group without a selection shows no highlight.
            tv_content.setSelected(mPositions.get(groupPosition) == subPosition);
        }

        private String getContentText(Object item) {
            // Null items render as empty text.
            if (item == null) return "";
            if (item instanceof CharSequence) return item.toString();
            else return item.toString();
        }
    }
}
