/*
 * AsyncTask that downloads one music file by URL into FfmpegUtils.outputDir and hands it to the
 * editor. onPreExecute shows a blocking progress dialog and doInBackground streams the file.
 * onPostExecute dismisses the dialog and then either opens and plays the file or reports the
 * failure through handleSaveError. The outcome travels in outFile, which is null after any
 * failure.
 */
package com.lib.video.my.apps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obdeMex.flower.video.photo.frame.R;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MusicDownloadTask extends AsyncTask {
    URL url;
    File outFile;
    final Act_Video_Edit_Song editor;

    public MusicDownloadTask(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    /**
     * Uses only the first URL and always returns null.
     */
    protected String downloadFile(String... theUrl) {
        try {
            this.url = new URL(theUrl[0]);
            this.url.openConnection().connect();
            InputStream input = new BufferedInputStream(this.url.openStream(), 8192);
            File target = new File(FfmpegUtils.outputDir, Act_Video_Edit_Song.getUrlFileName(this.url));
            // Refuses a name that resolves outside the output directory, e.g. one containing
            // "../", before anything is written.
            if (!isInsideDir(FfmpegUtils.outputDir, target)) {
                throw new IOException("Invalid file name");
            }
            this.outFile = target;
            FfmpegUtils.outputDir.mkdirs();
            // An older file with the same name is removed, so the copy starts from empty.
            if (this.outFile.isFile()) {
                this.outFile.delete();
            }
            OutputStream output = new FileOutputStream(this.outFile);
            byte[] data = new byte[1024];
            while (true) {
                // Copies in 1024-byte blocks until read returns -1 at end of stream.
                int count = input.read(data);
                if (count == -1) {
                    break;
                }
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            // A failed download keeps no part of the file; onDownloadDone reports it.
            if (this.outFile != null) this.outFile.delete();
            this.outFile = null;
        }
        return null;
    }

    /**
     * Compares canonical paths, so "." and ".." parts are resolved first. The trailing separator
     * stops a sibling with a longer name from matching: for dir /data/out, the file
     * /data/outside/a.mp3 fails the prefix /data/out/.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.editor.progressDialog = new ProgressDialog(this.editor, AlertDialog.THEME_HOLO_DARK);
        this.editor.progressDialog.setMessage("Please wait.. fetching music");
        this.editor.progressDialog.setCancelable(false);
        this.editor.progressDialog.show();
    }

    protected void onDownloadDone(String result) {
        try {
            if (this.editor.progressDialog.isShowing()) {
                this.editor.progressDialog.dismiss();
            }
            // A null outFile sends the failure to the catch, so it is shown with the error1_3
            // text.
            if (this.outFile == null) throw new IOException("Download failed");
            this.editor.sourcePath = this.outFile.getAbsolutePath();
            this.editor.finishOpeningSoundFile();
            this.editor.playFromFrame(-1);
        } catch (Exception e) {
            this.editor.handleSaveError(null, this.editor.getText(R.string.error1_3), e);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return downloadFile((String) objArr[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadDone((String) result);
    }
}
