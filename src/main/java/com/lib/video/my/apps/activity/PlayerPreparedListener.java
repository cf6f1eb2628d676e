/*
 * Once the last screen's player is ready, sets the seek bar range, the duration and both time
 * labels from the media length in milliseconds.
 */
package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

import com.videolib.libffmpeg.FfmpegUtils;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final Act_Video_Last_Screen screen;

    PlayerPreparedListener(Act_Video_Last_Screen last) {
        screen = last;
    }

    public void onPrepared(MediaPlayer mp) {
        mp.seekTo(100);

        // The seek bar works in milliseconds, matching the positions that ProgressUpdater writes
        // into it.
        screen.seekBar.setMax(mp.getDuration());

        screen.updateDuration(mp.getDuration(), mp.getDuration());

        screen.currentTimeText.setText(FfmpegUtils.formatDuration(mp.getCurrentPosition()));
        screen.durationText.setText(FfmpegUtils.formatDuration(mp.getDuration()));
    }
}
