package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class ItemMoveCallback extends ItemTouchHelper.Callback {

    final Act_Video_Show_Multi activity;

    ItemMoveCallback(Act_Video_Show_Multi multi) {
        this.activity = multi;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags up, down, to the start or to the end; no swipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
    }

    /**
     * Every target is accepted.
     */
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * Moves the item in the adapter by current adapter positions, then records the lowest index
     * touched.
     */
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        activity.imageAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // minPosition only ever decreases. Example: moves 5 to 2 and then 4 to 3 leave it
        // at 2, if it started higher.
        activity.application.minPosition = Math.min(activity.application.minPosition, Math.min(fromPos, toPos));
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
