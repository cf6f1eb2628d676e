package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

import com.lib.video.my.apps.model.AudioItem;

class VideoDurationPreparedListener implements MediaPlayer.OnPreparedListener {

    final Act_Video_Show_Video activity;
    private final AudioItem track;

    VideoDurationPreparedListener(final Act_Video_Show_Video activity, final AudioItem track) {
        this.activity = activity;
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
