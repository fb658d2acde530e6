/*
 * A FlowLayout whose children come from a FoldAdapter, with a footer arrow that switches the line
 * limit between 2 and -1. setAdapter must be called before the other calls have any effect;
 * setData and setSelectedPosition only pass values to the adapter. Views are rebuilt here only in
 * changeAdapter, reached through notifyDataSetChanged or the footer click. Each rebuild clears all
 * children, adds one view per item and then posts a check that appends the footer when
 * isExceedingMaxLimit is true.
 */
package project.sirui.epclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import project.sirui.commonlib.widget.flowlayout.FlowLayout;
import project.sirui.commonlib.widget.flowlayout.FoldAdapter;
import project.sirui.epclib.R;

/**
 * 带折叠功能的flowLayout
 */
public class FoldFlowLayout<T> extends FlowLayout {

    private FoldAdapter<T> mAdapter;

    /**
     * Incremented on every rebuild; a posted footer check that finds a newer value does nothing,
     * so after several quick rebuilds only the last one can add a footer.
     */
    private int mFooterGeneration;

    public FoldFlowLayout(Context context) {
        this(context, null);
    }

    public FoldFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(FoldAdapter<T> mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setData(List<T> keysDatas) {
        if (this.mAdapter != null) {
            this.mAdapter.setData(keysDatas);
        }
    }

    public List<T> getData() {
        // Without an adapter a new empty list is returned on each call, so anything added to it is
        // lost.
        return mAdapter == null ? new ArrayList<T>() : mAdapter.getData();
    }

    /**
     * 设置下标位item状态为选中
     */
    public void setSelectedPosition(int checkPosition) {
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(checkPosition);
        }
    }

    public void setOnItemChildClickListener(FoldAdapter.OnItemChildClickListener<T> onItemChildClickListener) {
        if (this.mAdapter != null) {
            this.mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        }
    }

    public void notifyDataSetChanged() {
        changeAdapter();
    }

    /**
     * 修改容器里面的条目布局
     */
    private void changeAdapter() {
        // 首先移除所有条目
        removeAllViews();
        // The counter is bumped before the empty-data return, so a rebuild with no items still
        // cancels a footer check posted by an earlier rebuild.
        final int generation = ++mFooterGeneration;

        // Reads mAdapter without a null check, so setAdapter must have been called before
        // notifyDataSetChanged.
        for (int j = 0; j < mAdapter.getData().size(); j++) {
            T bean = mAdapter.getData().get(j);
            View subView = mAdapter.getView(this, j, bean);
            addView(subView);
        }
        
        // With no items no footer check is posted, so an empty layout shows no arrow.
        if (mAdapter.getData().size() <= 0) {
            return;
        }

        // The footer decision is deferred with post rather than made while children are still
        // being added.
        post(() -> {
            if (generation == mFooterGeneration && isExceedingMaxLimit()) {
                View contentFooter = LayoutInflater.from(getContext()).inflate(R.layout.epc_item_footer_fold, this, false);
                ImageView ivContent = contentFooter.findViewById(R.id.iv_content);
                // In this toggle -1 is the expanded state and shows the up arrow; any other limit
                // shows the down arrow.
                if (getMaxLine() == -1) {
                    ivContent.setImageResource(R.drawable.epc_ic_arrow_top_1);
                } else {
                    ivContent.setImageResource(R.drawable.epc_ic_arrow_bottom_1);
                }

                // A limit of 2, or any value other than -1, becomes -1, and -1 becomes 2. For
                // example, a folded layout at 2 expands to -1 on click.
                ivContent.setOnClickListener(v -> {
                    if (getMaxLine() != -1) {
                        setMaxLine(-1);
                    } else {
                        setMaxLine(2);
                    }
                    // Rebuilding removes the old footer along with every item, then re-runs the
                    // limit check with the new line limit.
                    changeAdapter();
                });

                addView(contentFooter);
            }
        });

    }

}
