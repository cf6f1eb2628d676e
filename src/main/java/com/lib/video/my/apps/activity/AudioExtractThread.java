/*
 * Copies the selected song's raw resource into temp.mp3 in the ffmpeg temp folder, off the UI
 * thread. It then prepares a MediaPlayer on that copy so DurationPreparedListener can fill in the
 * track's duration. Next it fills in the track's path and title and hands the track to the
 * application. Last, it posts AudioReadyRunnable to the UI thread. A failure anywhere shows a
 * toast, but the ready callback is posted either way.
 */
package com.lib.video.my.apps.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.lib.video.model.SongItem;
import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.my.apps.model.AudioItem;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class AudioExtractThread extends Thread {

    final Act_Video_Show_Multi activity;

    AudioExtractThread(final Act_Video_Show_Multi activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SongItem item = activity.application.selectedSong;
        try {
            FfmpegUtils.tempFolder.mkdirs();
            File outputfile = new File(FfmpegUtils.tempFolder,
                    "temp.mp3");
            // Deletes the copy left by an earlier run, so the file written below holds only this
            // song's bytes.
            if (outputfile.exists()) {
                FfmpegUtils.deleteFile(outputfile);
            }
            try (InputStream rawmediadata = activity.getResources()
                    .openRawResource(item.getMusicResId());
                 OutputStream outstream = new FileOutputStream(
                    outputfile)) {
                byte[] buf = new byte[1024];
                int len;
                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream; for
                // example, 2500 bytes are written as 1024, 1024 and 452.
                while ((len = rawmediadata.read(buf)) > 0) {
                    outstream.write(buf, 0, len);
                }
            }

            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(outputfile
                    .getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AudioItem tracks = new AudioItem();
            // Set before prepare(), which reports to it; it reads the duration, then frees the player.
            player.setOnPreparedListener(new DurationPreparedListener(this, tracks));
            player.prepare();

            // The path and title are set only after prepare, and setMusic runs last, so the
            // application receives a track whose fields are all filled in.
            tracks.path = outputfile.getAbsolutePath();
            tracks.title = "temp";

            activity.application.setMusic(tracks);

        } catch (Exception e) {
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.file1, Toast.LENGTH_SHORT).show());
        }
        // Sits outside the try, so the music reload and control hiding still happen after a
        // failure has shown the toast.
        activity.runOnUiThread(new AudioReadyRunnable(this));


    }


}
