/*
 * Click handler for one duration row on the photo screen.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class TimeOptionClickListener implements View.OnClickListener {
    private final float   time;
    final TimeOptionAdapter adapter;

    TimeOptionClickListener(
            final TimeOptionAdapter adapter, final float time) {
        this.adapter = adapter;
        this.time = time;
    }

    @Override
    public void onClick(final View v) {
        // Stores the time on the activity and in the application. Then it rebinds all rows so only
        // the matching one is checked, and resumes playback through hideControls.
        adapter.activity.seconds = time;
        adapter.activity.application
                .setSecond(adapter.activity.seconds);
        adapter.notifyDataSetChanged();

        adapter.activity.playbackControls.hideControls();
    }
}
