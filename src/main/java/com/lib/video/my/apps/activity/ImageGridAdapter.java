/*
 * Grid adapter and item-click handler in one. getView loads each path from images with Glide and
 * shows the mark when that path is in selected. onItemClick toggles the path in selected,
 * refreshes the grid, then calls the listener. selected is the caller's list object, so each
 * toggle changes it directly.
 */
package com.lib.video.my.apps.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lib.video.my.apps.listener.ItemActionListener;
import com.obdeMex.flower.video.photo.frame.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos of the media store in a grid, the selected ones marked; a tap selects or unselects a
 * photo and tells the listener.
 */
class ImageGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Starts empty, so the grid shows nothing until paths are added.
     */
    final ArrayList<String> images = new ArrayList<>();
    final ArrayList<String> selected;
    final ItemActionListener listener;

    ImageGridAdapter(ArrayList<String> selected, ItemActionListener listener) {
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id belongs to a different image once images changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused; its thumbnail, description and mark are all set again below,
        // so nothing of its last path remains.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_image, parent, false);
        }
        String path = images.get(position);
        view.setContentDescription(new File(path).getName());
        Glide.with(parent.getContext()).load(path).into((ImageView) view.findViewById(R.id.imgThumb));
        // contains compares strings, so the mark follows the path rather than the position.
        view.findViewById(R.id.txtMark).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        // remove returns false when the path wasn't there, so one tap adds it and the next tap
        // removes it; with a duplicate path, only the first copy is removed.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        notifyDataSetChanged();
        // The listener gets the tapped view and the path after selected has already changed.
        listener.onItemAction(view, path);
    }
}
