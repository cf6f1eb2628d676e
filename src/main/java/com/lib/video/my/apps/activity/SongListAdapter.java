/*
 * Recycler adapter for the device songs in the editor. Each row is a checkbox labeled with the
 * song title, checked from the selected map, with a click listener that carries its position.
 * selectedPosition tracks the loaded song, so setSelectedPosition reopens the sound file only when
 * a different row is tapped.
 */
package com.lib.video.my.apps.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.my.apps.model.AudioItem;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter {

    final Act_Video_Edit_Song editor;
    private ArrayList songs;
    /**
     * Row 0 starts checked, matching LoadSongsTask, which makes the first song the current one.
     */
    SparseBooleanArray selected = new SparseBooleanArray();
    /**
     * Starting at 0 matches the first song already loaded, so a first tap on row 0 does not reopen
     * it.
     */
    int selectedPosition = 0;

    public SongListAdapter(Act_Video_Edit_Song editor, ArrayList songs) {
        this.editor = editor;
        this.songs = songs;
        selected.put(0, true);
    }

    public SongViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_songs, parent, false));
    }

    /**
     * Reads from editor.songList, not songs, so both lists must share order. Tapping the already
     * selected row does not reload it.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            editor.currentSong = (AudioItem) editor.songList.get(position);
            editor.sourcePath = editor.currentSong.getPath();
            editor.finishOpeningSoundFile();
        }
        selectedPosition = position;
    }

    public void bindHolder(SongViewHolder holder, int position) {
        // Every element of songs must be an AudioItem; any other type fails this cast.
        holder.checkBox.setText(((AudioItem) songs.get(position)).title);
        holder.checkBox.setChecked(selected.get(position, false));
        // A new listener is made on each bind, so a recycled holder always reports the position it
        // now shows.
        holder.checkBox.setOnClickListener(new SongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
