package com.lib.video.my.apps.activity;

class EditSongRunnable implements Runnable {
    final Act_Video_Edit_Song editor;

    EditSongRunnable(Act_Video_Edit_Song act_Video_Edit_Song) {
        this.editor = act_Video_Edit_Song;
    }

    @Override
    public void run() {
        this.editor.updateDisplay();
    }
}
