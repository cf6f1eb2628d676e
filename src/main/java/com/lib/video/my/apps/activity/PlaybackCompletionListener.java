/*
 * When the MediaPlayer finishes its source, tells the editor to pause playback; the callback is
 * synchronized on this listener.
 */
package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final Act_Video_Edit_Song editor;

    PlaybackCompletionListener(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer player) {
        this.editor.pausePlayback();
    }
}
