package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final Act_Video_Edit_Song editor;

    PlaybackCompletionListener(Act_Video_Edit_Song act_Video_Edit_Song) {
        this.editor = act_Video_Edit_Song;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer player) {
        this.editor.pausePlayback();
    }
}
