/*
 * Self-repeating tick that, every 100 ms until isCompleted is set, copies the video position into
 * the screen, the seek bar and the time labels.
 */
package com.lib.video.my.apps.activity;

import android.annotation.TargetApi;

import com.videolib.libffmpeg.FfmpegUtils;

class ProgressUpdater implements Runnable {

    final Act_Video_Last_Screen screen;

    ProgressUpdater(Act_Video_Last_Screen last) {
        screen = last;
    }

    @TargetApi(11)
    public void run() {
        if (!this.screen.isCompleted) {
            this.screen.currentPosition = this.screen.videoView.getCurrentPosition();
            // elapsed grows by 100 on each tick, whatever the real video position is.
            screen.elapsed += 100;
            screen.currentTimeText.setText(FfmpegUtils.formatDuration(this.screen.videoView.getCurrentPosition()));
            screen.durationText.setText(FfmpegUtils.formatDuration(this.screen.videoView.getDuration()));

            screen.seekBar.setProgress(this.screen.currentPosition);

            // Reposting itself keeps the loop alive; once isCompleted is true, the next run stops
            // it.
            screen.handler.postDelayed(this, 100);
        }
    }
}
