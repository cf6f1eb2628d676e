/*
 * Posted by LoadAudioThread when opening the audio throws. It reports the exception through the
 * editor's handleSaveError with the ReadError tag and the error1_3 text.
 */
package com.lib.video.my.apps.activity;

import com.obdeMex.flower.video.photo.frame.R;

class ReadErrorRunnable implements Runnable {
    final LoadAudioThread loader;
    private final Exception error;

    ReadErrorRunnable(LoadAudioThread thread, Exception e) {
        this.loader = thread;
        this.error = e;
    }

    @Override
    public void run() {
        this.loader.editor.handleSaveError("ReadError", this.loader.editor.getResources().getText(R.string.error1_3), this.error);
    }
}
