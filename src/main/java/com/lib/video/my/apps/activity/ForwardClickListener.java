/*
 * Skips forward during playback, or moves to the end marker when stopped.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    ForwardClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.playing) {
            // Jumps 5000 ms ahead but never past playEndMs; for example, at 58000 with playEndMs
            // 60000 it seeks to 60000.
            int currentPosition = activity.mediaPlayer.getCurrentPosition() + 5000;
            if (currentPosition > activity.playEndMs) {
                currentPosition = activity.playEndMs;
            }
            activity.mediaPlayer.seekTo(currentPosition);
            return;
        }
        // When stopped, focusing endMarker and releasing it leaves the positioning to the
        // activity.
        activity.endMarker.requestFocus();
        activity.onMarkerRelease(activity.endMarker);
    }
}
