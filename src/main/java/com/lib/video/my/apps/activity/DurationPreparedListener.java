package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

import com.lib.video.my.apps.model.AudioItem;

class DurationPreparedListener implements MediaPlayer.OnPreparedListener {

    private final AudioItem track;

    final AudioExtractThread thread;

    DurationPreparedListener(final AudioExtractThread thread, final AudioItem track) {
        this.thread = thread;
        this.track = track;
    }

    /**
     * Copies the player's duration, in milliseconds, into the track and then stops and releases
     * the player.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        track.duration = mp.getDuration();
        mp.stop();
        mp.release();
    }
}
