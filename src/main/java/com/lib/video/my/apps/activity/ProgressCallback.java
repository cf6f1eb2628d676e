/*
 * Progress listener that moves the editor's progress dialog forward as audio loads.
 */
package com.lib.video.my.apps.activity;

import com.lib.video.act.audio.ProgressListener;

class ProgressCallback implements ProgressListener {
    final Act_Video_Edit_Song editor;

    ProgressCallback(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public boolean onProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // Throttle progress dialog updates to at most one every 100 ms
        if (now - this.editor.loadStartTime > 100) {
            // Scales the fraction to the bar's maximum, e.g. max 100 and 0.42 give 42.
            // loadStartTime then holds the time of this last update.
            this.editor.progressDialog.setProgress((int) (this.editor.progressDialog.getMax() * fractionComplete));
            this.editor.loadStartTime = now;
        }
        // Returns false once CancelDialogListener has cleared loadingStarted.
        return this.editor.loadingStarted;
    }
}
