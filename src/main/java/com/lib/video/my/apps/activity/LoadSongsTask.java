/*
 * Loads the device's songs off the main thread while a progress dialog is shown, then shows the
 * list or closes the editor. onPreExecute opens the dialog. doInBackground fills editor.songList
 * and sets currentSong and sourcePath. onPostExecute closes the dialog, then either sets up the
 * list and opens the sound file or shows a toast and finishes the editor.
 */
package com.lib.video.my.apps.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lib.video.my.apps.model.AudioItem;

public class LoadSongsTask extends AsyncTask<Void, Void, Void> {

    final Act_Video_Edit_Song editor;

    public LoadSongsTask(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    /**
     * Created in onPreExecute and dismissed in showSongs, so it is always set by the time
     * showSongs runs.
     */
    ProgressDialog progressDialog;


    @Override
    protected Void doInBackground(Void... voids) {
        return loadSongs(voids);
    }

    protected Void loadSongs(Void... params) {
        // The first song becomes the default selection, so sourcePath is set before the list is
        // shown.
        editor.songList = editor.queryDeviceSongs();
        if (editor.songList != null && editor.songList.size()>0) {
            editor.currentSong = (AudioItem) editor.songList.get(0);
            editor.sourcePath = editor.currentSong.getPath();
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        showSongs(result);
    }

    @SuppressLint("ShowToast")
    protected void showSongs(Void result) {
        super.onPostExecute(result);

        progressDialog.dismiss();
        if (editor.songList != null && editor.songList.size()>0) {
            editor.setupMusicList();
            // When sourcePath is "record" the list is shown but no song is loaded.
            if (!editor.sourcePath.equals("record")) {
                editor.finishOpeningSoundFile();
            }
        } else {
            // A null or empty song list shows this message and then ends the editor screen.
            Toast.makeText(editor, "No Music Found!", Toast.LENGTH_LONG).show();
            editor.finish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(editor);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading music...");
        progressDialog.show();
    }
}
