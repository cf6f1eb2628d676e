/*
 * Handles a tap on a song row. It makes that row the only checked one and calls playFromFrame(-1).
 * It loads the song through setSelectedPosition, flags a change and redraws the list.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class SongClickListener implements View.OnClickListener {

    final SongListAdapter adapter;

    SongClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private final int position;


    @Override
    public void onClick(View view) {
        adapter.selected.clear();
        adapter.selected.put(position, true);

        adapter.editor.playFromFrame(-1);
        adapter.setSelectedPosition(position);
        adapter.editor.songChanged = true;
        adapter.notifyDataSetChanged();
    }
}
