package com.lib.video.my.apps.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lib.video.my.apps.model.AudioItem;

/**
 * Loads the song list off the UI thread behind a progress dialog, then shows the list or closes
 * the screen when nothing is found.
 */
public class LoadSongsTask extends AsyncTask<Void, Void, Void> {

    final Act_Video_Edit_Song song;

    public LoadSongsTask(Act_Video_Edit_Song song) {
        this.song = song;
    }

    ProgressDialog progressDialog;


    @Override
    protected Void doInBackground(Void... voids) {
        return loadSongs(voids);
    }

    protected Void loadSongs(Void... params) {
        // The first song becomes the default selection, so songPath is set before the list is
        // shown.
        song.songList = song.queryDeviceSongs();
        if (song.songList != null && song.songList.size()>0) {
            song.currentSong = (AudioItem) song.songList.get(0);
            song.sourcePath = song.currentSong.getPath();
        }
        return null;
    }

    protected void onPostExecute(Void result) {
        showSongs(result);
    }

    @SuppressLint("ShowToast")
    protected void showSongs(Void result) {
        super.onPostExecute(result);

        // progressDialog is created in onPreExecute, so this task must be started with execute for
        // it to exist here.
        progressDialog.dismiss();
        if (song.songList != null && song.songList.size()>0) {
            song.setupMusicList();
            // When songPath is "record" the list is shown but no song is loaded.
            if (!song.sourcePath.equals("record")) {
                song.finishOpeningSoundFile();
            }
        } else {
            Toast.makeText(song, "No Music Found!", Toast.LENGTH_LONG).show();
            song.finish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(song);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading music...");
        progressDialog.show();
    }
}
