/*
 * Skips back during playback, or moves to the start marker when stopped.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class RewindClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    RewindClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.playing) {
            // Jumps 5000 ms back but never before playStartMs; for example, at 3000 with
            // playStartMs 0 it seeks to 0.
            int currentPosition = activity.mediaPlayer.getCurrentPosition() - 5000;
            if (currentPosition < activity.playStartMs) {
                currentPosition = activity.playStartMs;
            }
            activity.mediaPlayer.seekTo(currentPosition);
            return;
        }
        // When stopped, focusing startMarker and releasing it leaves the positioning to the
        // activity.
        activity.startMarker.requestFocus();
        activity.onMarkerRelease(activity.startMarker);
    }
}
