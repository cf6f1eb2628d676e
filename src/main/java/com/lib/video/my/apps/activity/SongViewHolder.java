/*
 * Holds the checkbox of one song row, found by the songNames id, and a link to the adapter that
 * created it.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.obdeMex.flower.video.photo.frame.R;

public class SongViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    final SongListAdapter adapter;


    public SongViewHolder(SongListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        checkBox = (CheckBox) itemView.findViewById(R.id.songNames);
    }
}
