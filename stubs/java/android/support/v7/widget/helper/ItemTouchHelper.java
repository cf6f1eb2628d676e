// Stand-in for the support library's ItemTouchHelper: attaches a drag callback to a RecyclerView,
// which then drags its rows on a long press.
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;

public class ItemTouchHelper {
    public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, START = 16, END = 32;
    private final Callback callback;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.dragCallback = callback;
    }

    /** Says which rows may be dragged and is told of each move. */
    public abstract static class Callback {
        /** Movement flags of a row: see makeMovementFlags. */
        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Whether the dragged row may move over target. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        /** The dragged row moved from fromPos over target at toPos, the pointer at x, y. */
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        }

        /** A row was swiped away. */
        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** A drag starts (actionState 2, the row) or ends (0, null). */
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /** Packs drag directions (bits 16-23) and swipe directions (bits 8-15). */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            // Leaves bits 0-7 zero, unlike the library, which also sets that idle-state byte to
            // the drag and swipe flags together.
            return (dragFlags << 16) | (swipeFlags << 8);
        }
    }
}
