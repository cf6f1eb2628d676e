/*
 * Background thread that opens the editor's audio file with AudioReader and reports progress
 * through the given listener. It always dismisses the progress dialog and then posts to the
 * editor's handler. It posts ShowEditorRunnable on success, UnsupportedExtensionRunnable when the
 * reader returns null, and ReadErrorRunnable on any exception.
 */
package com.lib.video.my.apps.activity;

import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.act.audio.AudioReader;
import com.lib.video.act.audio.ProgressListener;

import java.util.Locale;

class LoadAudioThread extends Thread {
    final Act_Video_Edit_Song editor;
    private final ProgressListener callback;

    LoadAudioThread(Act_Video_Edit_Song editor, ProgressListener listener) {
        this.editor = editor;
        this.callback = listener;
    }

    @Override
    public void run() {
        String errorMessage;
        try {
            this.editor.soundFile = AudioReader.open(this.editor.audioFile.getAbsolutePath(), this.callback);
            if (this.editor.soundFile == null) {
                this.editor.progressDialog.dismiss();
                // The extension is the last dot-separated piece, e.g. "Song.MP3" gives "mp3". A
                // name with no dot, or with only a trailing one, gives a single piece and the
                // generic text.
                String[] components = this.editor.audioFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                if (components.length < 2) {
                    errorMessage = this.editor.getResources().getString(R.string.cutter2);
                } else {
                    errorMessage = this.editor.getResources().getString(R.string.cutter1) + " " + components[components.length - 1];
                }
                this.editor.handler.post(new UnsupportedExtensionRunnable(this, errorMessage));
                return;
            }
            this.editor.progressDialog.dismiss();
            // A cleared loadingStarted flag means the dialog was cancelled, so the activity
            // finishes instead.
            if (this.editor.loadingStarted) {
                this.editor.handler.post(new ShowEditorRunnable(this));
            } else {
                this.editor.finish();
            }
        } catch (Exception e) {
            this.editor.progressDialog.dismiss();
            e.printStackTrace();
            this.editor.handler.post(new ReadErrorRunnable(this, e));
        }
    }
}
