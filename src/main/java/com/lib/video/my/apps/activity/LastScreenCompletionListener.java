/*
 * Completion callback for the player of Act_Video_Last_Screen. It writes the screen's isCompleted,
 * handler, progressRunnable and both time labels, so those fields must be set before playback can
 * end.
 */
package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

import com.videolib.libffmpeg.FfmpegUtils;

class LastScreenCompletionListener implements MediaPlayer.OnCompletionListener {

    final Act_Video_Last_Screen screen;

    LastScreenCompletionListener(Act_Video_Last_Screen last) {
        screen = last;
    }

    /**
     * isCompleted stops ProgressUpdater from reposting itself, and removeCallbacks drops any
     * pending tick. Both labels then show the full duration.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        screen.isCompleted = true;
        screen.handler.removeCallbacks(screen.progressRunnable);
        screen.currentTimeText.setText(FfmpegUtils.formatDuration(mediaPlayer.getDuration()));
        screen.durationText.setText(FfmpegUtils.formatDuration(mediaPlayer.getDuration()));
    }
}
