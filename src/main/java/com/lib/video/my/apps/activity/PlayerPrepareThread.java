/*
 * Background thread that runs SeekTest on the editor's private preferences to set
 * canSeekAccurately, then prepares a MediaPlayer for the editor's audio file.
 */
package com.lib.video.my.apps.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

class PlayerPrepareThread extends Thread {
    final Act_Video_Edit_Song editor;

    PlayerPrepareThread(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.canSeekAccurately = SeekTest.perform(this.editor.getPreferences(Context.MODE_PRIVATE));
        System.out.println("Seek test done, creating media player.");
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this.editor.audioFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            // Published only after prepare succeeds, so a failure leaves editor.mediaPlayer
            // unchanged.
            this.editor.mediaPlayer = player;
        } catch (IOException e) {
            // The failed player is released before the error is posted.
            player.release();
            this.editor.handler.post(new PlayerErrorRunnable(this, e));
        }
    }
}
