/*
 * Shows a centered, titled dialog whose list is grouped: each group of type G is a header followed
 * by its children of type S, laid out in a three-column grid by an inner adapter built on
 * BaseRecyclerTitleAdapter. Callers chain the setters, then feed either parallel group and child
 * lists through setData or a map through setPaymentType, and may plug in three listeners. The
 * adapter reads the listener fields each time a row binds or a child is tapped, so listeners can
 * be set before or after the data. Tapping a child only reports it, and the dialog stays open
 * unless the listener dismisses it.
 */
package project.sirui.saas.ypgj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.base.BaseRecyclerTitleAdapter;
import project.sirui.saas.ypgj.base.BaseViewHolder;
import project.sirui.saas.ypgj.utils.ScreenUtils;

public class RecyclerTitleDialog<G, S> extends Dialog {

    private TextView tv_title;
    private ImageView iv_cancel;
    private RecyclerView recycler_view;

    private OnItemSubClickListener<G, S> onItemSubClickListener;
    private OnItemGroupViewListener<G, S> onItemGroupViewListener;
    private OnItemSubViewListener<G, S> onItemSubViewListener;

    /**
     * Created once in the constructor and never reassigned, so the null check in setData always
     * passes after construction.
     */
    private final RecyclerTitleDialog<G, S>.RecyclerTitleAdapter mAdapter;

    public RecyclerTitleDialog(Context context) {
        super(context, R.style.DialogNormalStyle);
        setContentView(R.layout.dialog_grid_recycler);
        setCanceledOnTouchOutside(true);
        // Views must be looked up before the listener and adapter wiring below, because that
        // wiring dereferences them.
        initViews();

        iv_cancel.setOnClickListener(v -> dismiss());

        recycler_view.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new RecyclerTitleAdapter();
        recycler_view.setAdapter(mAdapter);

        // Relays child taps to the caller's listener and adds this dialog as an argument, so the
        // listener can dismiss it. With no listener set, the tap is ignored.
        mAdapter.setOnItemSubClickListener((adapter, view, groupPosition, childPosition) -> {
            if (onItemSubClickListener != null) {
                onItemSubClickListener.onItemSubClick(RecyclerTitleDialog.this, adapter, view, groupPosition, childPosition);
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is 83% of the screen width, truncated to an int: a 1080 px screen gives
            // 896 px.
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        iv_cancel = findViewById(R.id.iv_cancel);
        recycler_view = findViewById(R.id.recycler_view);
    }

    public RecyclerTitleDialog<G, S> setOnItemSubClickListener(OnItemSubClickListener<G, S> onItemSubClickListener) {
        this.onItemSubClickListener = onItemSubClickListener;
        return this;
    }

    public RecyclerTitleDialog<G, S> setOnItemGroupViewListener(OnItemGroupViewListener<G, S> onItemGroupViewListener) {
        this.onItemGroupViewListener = onItemGroupViewListener;
        return this;
    }

    public RecyclerTitleDialog<G, S> setOnItemSubViewListener(OnItemSubViewListener<G, S> onItemSubViewListener) {
        this.onItemSubViewListener = onItemSubViewListener;
        return this;
    }

    public RecyclerTitleDialog<G, S> setTitleText(CharSequence title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

    /**
     * The whole list is redrawn after the data is replaced. setPaymentType builds the two lists
     * index-aligned, with childGroups.get(i) holding the children of groups.get(i).
     */
    public RecyclerTitleDialog<G, S> setData(List<G> groups, List<List<S>> childGroups) {
        if (mAdapter != null) {
            mAdapter.setData(groups, childGroups);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Splits the map into the two parallel lists that setData takes, in the map's iteration order.
     * A LinkedHashMap keeps insertion order, while a HashMap gives no fixed order. The check below
     * calls equals on a String literal, so only String keys equal to that text are dropped.
     */
    public RecyclerTitleDialog<G, S> setPaymentType(Map<G, List<S>> map) {
        List<G> groups = new ArrayList<>();
        List<List<S>> subItems = new ArrayList<>();
        for (Map.Entry<G, List<S>> entry : map.entrySet()) {
            // Skip the internal on-account payment type
            if ("内部挂账".equals(entry.getKey())) {
                continue;
            }
            groups.add(entry.getKey());
            subItems.add(entry.getValue());
        }
        return setData(groups, subItems);
    }

    class RecyclerTitleAdapter extends BaseRecyclerTitleAdapter<G, S> {

        public RecyclerTitleAdapter() {
            super(R.layout.item_recycler_title_group, R.layout.item_grid);
        }

        @Override
        protected void convertGroup(BaseViewHolder holder, G group, int groupPosition) {
            // A group-view listener takes over the header text completely. Otherwise the header
            // shows getContentText; for example, an Integer group 5 shows "5".
            TextView tv_group = (TextView) holder.findViewById(R.id.tv_group);
            if (onItemGroupViewListener != null) {
                onItemGroupViewListener.onGroupView(this, tv_group, groupPosition);
            } else {
                tv_group.setText(getContentText(group));
            }
        }

        @Override
        protected void convertSub(BaseViewHolder holder, S child, int groupPosition, int childPosition) {
            // Child text is written only by the sub-view listener, which receives positions rather
            // than the child value. With no listener set, nothing is bound here.
            TextView tv_content = (TextView) holder.findViewById(R.id.tv_content);
            if (onItemSubViewListener != null) {
                onItemSubViewListener.onSubView(this, tv_content, groupPosition, childPosition);
            }
        }

        /**
         * Returns an empty string for a null group and the group's toString() otherwise.
         */
        private String getContentText(G group) {
            if (group == null) {
                return "";
            }
            if (group instanceof CharSequence) {
                return group.toString();
            } else {
                return group.toString();
            }
        }
    }

    public interface OnItemSubClickListener<G, S> {
        void onItemSubClick(RecyclerTitleDialog<G, S> dialog, BaseRecyclerTitleAdapter<G, S> adapter, View view, int groupPosition, int childPosition);
    }

    public interface OnItemGroupViewListener<G, S> {
        void onGroupView(BaseRecyclerTitleAdapter<G, S> adapter, TextView tv_group, int groupPosition);
    }

    public interface OnItemSubViewListener<G, S> {
        void onSubView(BaseRecyclerTitleAdapter<G, S> adapter, TextView tv_content, int groupPosition, int childPosition);
    }

}
