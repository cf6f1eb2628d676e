/*
 * Lets the video screen's image list be reordered by dragging. Each accepted move swaps the two
 * items in the image adapter and lowers the application's minPosition to the smallest position
 * involved, so it records the earliest changed index.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class VideoItemTouchCallback extends ItemTouchHelper.Callback {

    final Act_Video_Show_Video activity;

    VideoItemTouchCallback(final Act_Video_Show_Video activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView,
                                         final RecyclerView.ViewHolder viewHolder) {
        // A row is dragged up, down, to the start or to the end; none is swiped away.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        final int swipeFlags = 0;
        return makeMovementFlags(
                dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView,
                                  final RecyclerView.ViewHolder viewHolder,
                                  final RecyclerView.ViewHolder target) {
        // Accepting every move lets ItemTouchHelper call onMoved, which does the swap.
        return true;
    }

    @Override
    public void onMoved(final RecyclerView recyclerView,
                               final RecyclerView.ViewHolder viewHolder,
                               final int fromPos,
                               final RecyclerView.ViewHolder target,
                               final int toPos, final int x,
                               final int y) {
        // Swaps by the holders' current adapter positions, which track the rows under the drag.
        activity.imageAdapter.swap(viewHolder
                .getAdapterPosition(), target.getAdapterPosition());
        // Keeps the lowest position seen; with minPosition 4, a drag from 6 to 2 sets it to 2, and
        // a later drag from 3 to 5 leaves it at 2.
        activity.application.minPosition = Math.min(
                activity.application.minPosition,
                Math.min(fromPos, toPos));
    }

    /**
     * Rows are never swiped (no swipe flags), so nothing is removed.
     */
    @Override
    public void onSwiped(
            final RecyclerView.ViewHolder viewHolder,
            final int direction) {

    }

    /**
     * Selection changes need no handling here, so dragged rows get no extra highlight.
     */
    @Override
    public void onSelectedChanged(
            final RecyclerView.ViewHolder viewHolder,
            final int actionState) {
    }

}
