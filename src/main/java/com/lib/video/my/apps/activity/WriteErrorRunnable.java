/*
 * Posted by AudioCutThread when saving a cut fails. It reports the message through handleSaveError
 * with the WriteError tag; the exception is null for the full-storage case.
 */
package com.lib.video.my.apps.activity;

class WriteErrorRunnable implements Runnable {
    final AudioCutThread task;
    private final Exception error;
    private final CharSequence message;

    WriteErrorRunnable(AudioCutThread thread, CharSequence message, Exception e) {
        this.task = thread;
        this.message = message;
        this.error = e;
    }

    @Override
    public void run() {
        this.task.editor.handleSaveError("WriteError", this.message, this.error);
    }
}
