package com.lib.video.my.apps.activity;

import android.media.MediaPlayer;

import java.io.IOException;

class PlayerPrepareThread extends Thread {
    final Act_Video_Edit_Song editor;

    PlayerPrepareThread(Act_Video_Edit_Song act_Video_Edit_Song) {
        this.editor = act_Video_Edit_Song;
    }

    @Override
    public void run() {
        this.editor.canSeekAccurately = SeekTest.perform(this.editor.getPreferences(0));
        System.out.println("Seek test done, creating media player.");
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this.editor.audioFile.getAbsolutePath());
            player.setAudioStreamType(3);
            player.prepare();
            this.editor.mediaPlayer = player;
        } catch (IOException e) {
            player.release();
            this.editor.handler.post(new PlayerErrorRunnable(this, e));
        }
    }
}
