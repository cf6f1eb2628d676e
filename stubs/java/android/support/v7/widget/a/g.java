// Stand-in for the support library's ItemTouchHelper callback (renamed members): says which rows may
// be dragged and is told of each move.
package android.support.v7.widget.a;

import android.support.v7.widget.RecyclerView;

public abstract class g {
    /** Movement flags of a row: see b(int, int). */
    public abstract int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    /** Whether the dragged row may move over target. */
    public abstract boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    /** The dragged row moved from fromPos over target at toPos, the pointer at x, y. */
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
    }

    /** A row was swiped away. */
    public abstract void a(RecyclerView.ViewHolder viewHolder, int direction);

    /** A drag starts (actionState 2, the row) or ends (0, null). */
    public void b(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    /** Packs drag directions (bits 16-23) and swipe directions (bits 8-15). */
    public static int b(int dragFlags, int swipeFlags) {
        return (dragFlags << 16) | (swipeFlags << 8);
    }
}
