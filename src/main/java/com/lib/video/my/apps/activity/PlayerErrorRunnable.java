/*
 * Posted by PlayerPrepareThread when preparing the player throws an IOException. It passes that
 * exception to the editor's handleSaveError with the ReadError tag and the error1_3 text.
 */
package com.lib.video.my.apps.activity;

import com.obdeMex.flower.video.photo.frame.R;

import java.io.IOException;

class PlayerErrorRunnable implements Runnable {
    final PlayerPrepareThread loader;
    private final IOException error;

    PlayerErrorRunnable(PlayerPrepareThread thread, IOException e) {
        this.loader = thread;
        this.error = e;
    }

    @Override
    public void run() {
        this.loader.editor.handleSaveError("ReadError", this.loader.editor.getResources().getText(R.string.error1_3), this.error);
    }
}
