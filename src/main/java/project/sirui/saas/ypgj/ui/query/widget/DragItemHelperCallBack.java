/*
 * Drives drag-to-delete on a RecyclerView through ItemTouchHelper: getMovementFlags decides which
 * holders may move, onSelectedChanged starts a drag, onChildDraw checks each frame whether the
 * item has reached the bottom bar, and clearView ends it. The released flag links these calls so
 * each drag reports at most one release.
 */
package project.sirui.saas.ypgj.ui.query.widget;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import project.sirui.saas.ypgj.base.BaseAdapter;

/**
 * Long-press drag of grid items towards a delete bar at the bottom of the list. The listener hears
 * when a drag starts and ends, each move over another item, and whether the dragged item hovers
 * over the bar; a release over the bar is reported once with isRelease true.
 */
public class DragItemHelperCallBack extends ItemTouchHelper.Callback {
    /** Height of the delete bar at the bottom of the list, in dp. */
    private static final int DELETE_HEIGHT_DP = 50;

    private OnDragListener onDragListener;
    /**
     * Set once a release over the bar is seen; cleared when the next drag starts.
     */
    private boolean released;

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only data items move; the add-picture cell, headers and footers stay put.
        if (recyclerView.getAdapter() instanceof BaseAdapter) {
            BaseAdapter<?> adapter = (BaseAdapter<?>) recyclerView.getAdapter();
            // Example: with one header and three items, adapter positions 1 to 3 map to 0 to 2 and
            // may move, while positions 0 and 4 give -1 and 3 and return 0 flags.
            int dataPosition = viewHolder.getAdapterPosition() - adapter.getHeaderLayoutCount();
            if (dataPosition < 0 || dataPosition >= adapter.getData().size()) {
                return 0;
            }
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        if (onDragListener != null) {
            onDragListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning false leaves reordering to the listener; the positions passed are raw adapter
        // positions, header offset included.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // Reset on each new drag so that drag's release can be reported.
            released = false;
            if (onDragListener != null) {
                onDragListener.onSelectedChanged();
            }
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && onDragListener != null && !released) {
            // Converts dp to pixels: with density 3 the bar is 150 px.
            int deleteHeight = (int) (DELETE_HEIGHT_DP * recyclerView.getResources().getDisplayMetrics().density);
            // Hover starts when the item's moved bottom enters the bar: height 2000, bottom 1700
            // and dY 200 give 1900 >= 1850.
            boolean isHover = viewHolder.itemView.getBottom() + dY >= recyclerView.getHeight() - deleteHeight;
            boolean isRelease = !isCurrentlyActive && isHover;
            // isCurrentlyActive turns false once the finger lifts and the item animates back; the
            // flag stops that animation from reporting release again.
            if (isRelease) {
                released = true;
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }
            onDragListener.onState(viewHolder.itemView, isHover, isRelease, viewHolder.getAdapterPosition());
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the hiding done on release, since the holder's view is reused.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        if (onDragListener != null) {
            onDragListener.clearView();
        }
    }

    public interface OnDragListener {
        void onSelectedChanged();

        void clearView();

        void onItemMove(int fromPosition, int toPosition);

        void onState(View itemView, boolean isHover, boolean isRelease, int position);
    }
}
