/*
 * Recycler adapter for the effect sounds in the song editor. Each row is a checkbox with its label
 * from EffectsData.musicNames, its checked state from the selected map and a click listener that
 * carries the row position. The listener rewrites selected and calls notifyDataSetChanged, so
 * rebinding redraws which row is checked.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.act.effects.EffectsData;

import java.util.ArrayList;

/**
 * Reuses the song row layout for effect sounds. Names come from EffectsData.musicNames by position
 * while the count comes from effects, so both must match in length and order.
 */
public class EffectListAdapter extends RecyclerView.Adapter {

    private ArrayList effects;
    /**
     * Maps a position to its checked state; a missing key reads as false, so no row is checked
     * until the first tap.
     */
    SparseBooleanArray selected = new SparseBooleanArray();
    int selectedPosition = 0;
    final Act_Video_Edit_Song activity;

    public EffectListAdapter(Act_Video_Edit_Song activity, ArrayList effects) {
        this.activity = activity;
        this.effects = effects;
    }

    public EffectViewHolder createHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_songs, parent, false));
    }

    public void bindHolder(EffectViewHolder holder, int position) {
        holder.checkBox.setText(EffectsData.musicNames.get(position));
        holder.checkBox.setChecked(selected.get(position, false));
        // A new listener is made on each bind, so a recycled holder always reports the position it
        // now shows.
        holder.checkBox.setOnClickListener(new EffectClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EffectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
