package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.g;

class VideoItemTouchCallback extends g {

    final Act_Video_Show_Video activity;

    VideoItemTouchCallback(final Act_Video_Show_Video activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int a(final RecyclerView recyclerView,
                                         final RecyclerView.ViewHolder viewHolder) {
        // A row is dragged up, down, to the start or to the end (1 | 2 | 16 | 32); none is swiped away.
        final int dragFlags = 51;
        final int swipeFlags = 0;
        return g.b(
                dragFlags, swipeFlags);
    }

    @Override
    public boolean b(final RecyclerView recyclerView,
                                  final RecyclerView.ViewHolder viewHolder,
                                  final RecyclerView.ViewHolder target) {
        // Every target is accepted. The actual reorder happens in the move callback below.
        return true;
    }

    @Override
    public void a(final RecyclerView recyclerView,
                               final RecyclerView.ViewHolder viewHolder,
                               final int fromPos,
                               final RecyclerView.ViewHolder target,
                               final int toPos, final int x,
                               final int y) {
        // Swaps using the current adapter positions, then lowers minPosition to the smallest index
        // touched. For example, a move from 5 to 1 with minPosition 3 leaves it at 1.
        activity.imageAdapter.swap(viewHolder
                .getAdapterPosition(), target.getAdapterPosition());
        activity.application.minPosition = Math.min(
                activity.application.minPosition,
                Math.min(fromPos, toPos));
    }

    /**
     * Rows are never swiped (no swipe flags), so nothing is removed.
     */
    @Override
    public void a(
            final RecyclerView.ViewHolder viewHolder,
            final int direction) {

    }

    /**
     * Selection state changes need no handling here.
     */
    @Override
    public void b(
            final RecyclerView.ViewHolder viewHolder,
            final int actionState) {
    }

}
