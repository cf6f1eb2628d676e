/*
 * Calls the editor's updateDisplay each time it is run, for posting to a handler.
 */
package com.lib.video.my.apps.activity;

class EditSongRunnable implements Runnable {
    final Act_Video_Edit_Song editor;

    EditSongRunnable(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.updateDisplay();
    }
}
