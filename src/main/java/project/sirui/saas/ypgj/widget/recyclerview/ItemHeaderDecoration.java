/*
 * Draws a detached copy of the current group's header over the top of a RecyclerView after its
 * rows are drawn. onDrawOver finds the nearest type-0 row at or before the first visible one,
 * binds it into one cached holder, lays it out by hand and draws it, shifted up by the next
 * header. The bound position is cached, and a data observer registered on the adapter last drawn
 * for clears it.
 */
package project.sirui.saas.ypgj.widget.recyclerview;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the group header of the first visible row pinned at the top of the list. Rows of view
 * type 0 are the headers; the next header pushes the pinned one up as it arrives.
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static final int HEADER_TYPE = 0;
    private RecyclerView.ViewHolder mHeaderHolder;
    /**
     * Adapter position currently bound into mHeaderHolder; -1 forces a rebind on the next draw,
     * which is why every data change resets it.
     */
    private int mHeaderPosition = -1;
    private RecyclerView.Adapter mAdapter;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mHeaderPosition = -1;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mHeaderPosition = -1;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mHeaderPosition = -1;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mHeaderPosition = -1;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mHeaderPosition = -1;
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // On an adapter swap the observer moves to the new adapter, so the old one can no longer
        // reset the cached position.
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            adapter.registerAdapterDataObserver(mObserver);
            mAdapter = adapter;
            mHeaderPosition = -1;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = firstPosition;
        // Example: first visible position 5 with type 0 at position 3 gives 3. If the first child
        // has no position (-1) the loop never runs and nothing is drawn. The count check comes
        // first so getItemViewType is never asked past the end.
        while (headerPosition >= 0 && (headerPosition >= adapter.getItemCount() || adapter.getItemViewType(headerPosition) != HEADER_TYPE)) {
            headerPosition--;
        }
        if (headerPosition < 0) {
            return;
        }
        if (mHeaderHolder == null) {
            mHeaderHolder = adapter.createViewHolder(parent, HEADER_TYPE);
        }
        View header = mHeaderHolder.itemView;
        if (mHeaderPosition != headerPosition || header.getWidth() != parent.getWidth()) {
            adapter.bindViewHolder(mHeaderHolder, headerPosition);
            mHeaderPosition = headerPosition;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // A fixed positive height in the layout params is used exactly; anything else is
            // measured unconstrained so the header takes its content height.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), heightSpec);
            // The header is never attached to the parent, so it has to be laid out at 0,0 by hand
            // before it can draw.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        // The next header on screen pushes the pinned one up once it reaches its bottom.
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == HEADER_TYPE) {
                // Example: header 40 px high and next header top at 25 gives offset -15; at top 60
                // it gives 0 and the header stays put.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }
}
