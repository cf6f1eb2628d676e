/*
 * Background thread that saves a cut of the editor's loaded sound between two frames to a path and
 * reports the result. On success it posts CutDoneRunnable through the editor's handler, and on
 * failure it posts WriteErrorRunnable. The progress dialog is dismissed in both cases.
 */
package com.lib.video.my.apps.activity;

import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.act.audio.AudioReader;

import java.io.File;

class AudioCutThread extends Thread {
    final Act_Video_Edit_Song editor;
    private final String path;
    private final int startFrame;
    private final int endFrame;
    private final int duration;
    private final CharSequence title;

    AudioCutThread(Act_Video_Edit_Song editor, String path, int startFrame, int endFrame, int duration, CharSequence title) {
        this.editor = editor;
        this.path = path;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.duration = duration;
        this.title = title;
    }

    @Override
    public void run() {
        File outFile = new File(this.path);
        try {
            // The frame count is end minus start, e.g. frames 100 to 350 give 250.
            this.editor.soundFile.readSamples(outFile, this.startFrame, this.endFrame - this.startFrame);
            AudioReader.open(this.path, new KeepGoingCallback(this));
            this.editor.progressDialog.dismiss();
            this.editor.handler.post(new CutDoneRunnable(this, this.title, this.path, outFile, this.duration));
        } catch (Exception e) {
            CharSequence message;
            Exception error;
            this.editor.progressDialog.dismiss();
            // Only this exact message picks the storage error text and drops the exception; any
            // other failure carries the exception along.
            if ("No space left on device".equals(e.getMessage())) {
                message = this.editor.getResources().getText(R.string.sdcard_error);
                error = null;
            } else {
                message = this.editor.getResources().getText(R.string.error1_2);
                error = e;
            }
            this.editor.handler.post(new WriteErrorRunnable(this, message, error));
        }
    }
}
