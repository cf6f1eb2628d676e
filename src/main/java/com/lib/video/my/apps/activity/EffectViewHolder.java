/*
 * Holds the checkbox of one effect row, found by the songNames id in the shared song row layout,
 * and a link to its adapter.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.obdeMex.flower.video.photo.frame.R;

public class EffectViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;
    final EffectListAdapter adapter;

    public EffectViewHolder(EffectListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        checkBox = (CheckBox) itemView.findViewById(R.id.songNames);
    }
}
