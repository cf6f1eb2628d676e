/*
 * Adds a click handler to each bound thumbnail. A tap removes that image from the list it shares
 * with its caller, so the caller sees the removal at once.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;

import com.lib.video.my.apps.listener.ItemActionListener;

import java.util.ArrayList;

/**
 * The selected images on the selection screen: a tap removes one and tells the listener.
 */
class SelectedImageAdapter extends PreviewImageAdapter {

    SelectedImageAdapter(ArrayList<String> images, ItemActionListener listener) {
        super(images, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not bind time, so it still points at the right
            // image after earlier removals have shifted the list.
            String path = images.remove(holder.getAdapterPosition());
            // The whole list is refreshed, since every later item moved up by one.
            notifyDataSetChanged();
            listener.onItemAction(v, path);
        });
    }
}
