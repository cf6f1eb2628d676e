/*
 * A RecyclerView adapter over a list of image paths, where each item view is itself the ImageView
 * that Glide fills. Drag callbacks call moveItem or swap; both change the list, tell the
 * RecyclerView of the move, and then pass the image now at to to the listener. The list is the
 * caller's own object, so every reorder is visible to whoever else holds it.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lib.video.my.apps.listener.ItemActionListener;
import com.obdeMex.flower.video.photo.frame.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The selected images of a preview as a row of thumbnails, reordered by the drag callbacks; the
 * listener (if any) is told of each move.
 */
class PreviewImageAdapter extends RecyclerView.Adapter {
    final ArrayList<String> images;
    final ItemActionListener listener;

    PreviewImageAdapter(ArrayList<String> images, ItemActionListener listener) {
        this.images = images;
        this.listener = listener;
    }

    /** Takes the image at from out and puts it in at to. */
    public void moveItem(int from, int to) {
        // Remove, then insert: moving 1 to 3 in [A,B,C,D] gives [A,C,D] and then [A,C,D,B].
        images.add(to, images.remove(from));
        notifyItemMoved(from, to);
        // The listener gets no view here, only the path that landed at to.
        if (listener != null) listener.onItemAction(null, images.get(to));
    }

    /** Exchanges the images at from and to. */
    public void swap(int from, int to) {
        // Only two entries trade places: swap(1,3) on [A,B,C,D] gives [A,D,C,B].
        Collections.swap(images, from, to);
        notifyItemMoved(from, to);
        if (listener != null) listener.onItemAction(null, images.get(to));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of item_preview_image is cast to ImageView, so that layout's root must be one.
        Glide.with(holder.itemView.getContext()).load(images.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds no view references; binding uses itemView directly.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
