/*
 * Background task that downloads one effect archive and unpacks it. onPreExecute shows dialog 0.
 * The background step takes the archive address as its first argument, copies the activity's
 * outputDir into Global.pendingPath and saves the archive there under the URL's file name.
 * onPostExecute then refreshes the grid, unzips into a folder of the same name without ".zip" and
 * dismisses the dialog. The url field carries the address from the background step to the post
 * step, so both steps rely on the same instance.
 */
package com.lib.video.act.effects;

import android.os.AsyncTask;
import android.util.Log;

import com.lib.video.my.apps.activity.Global;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadEffectTask extends AsyncTask {
    final Act_Video_Theme activity;
    URL url;
    DownloadEffectTask(Act_Video_Theme activity) {
        super();
        this.activity = activity;
    }

    protected String downloadZip(String... param) {
        try {
            // param[0] must hold the address. For example, an address ending in rain.zip saves to
            // outputDir/rain.zip and is later unpacked into outputDir/rain.
            this.url = new URL(param[0]);
            URLConnection connection = this.url.openConnection();
            connection.connect();
            InputStream input = new BufferedInputStream(this.url.openStream(), 8192);
            Global.pendingPath = this.activity.outputDir;
            File file = new File(Global.pendingPath + "/" + Act_Video_Theme.getFileName(this.url));
            // An earlier archive with the same name is removed before the new bytes are written.
            if (file.isFile()) {
                file.delete();
            }
            File folder = new File(Global.pendingPath + "/" + Act_Video_Theme.getFileName(this.url).replace(".zip", ""));
            if (folder.isDirectory()) {
                folder.delete();
            }
            OutputStream output = new FileOutputStream(file);
            byte[] data = new byte[1024];
            while (true) {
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
            Log.e("Error: ", e.getMessage());
        }
        return null;
    }

    protected void onDownloaded(String file_url) {
        this.activity.adapter.notifyDataSetChanged();
        this.activity.gridView.invalidateViews();
        try {
            Act_Video_Theme.unzip(new File(Global.pendingPath + "/" + Act_Video_Theme.getFileName(this.url)), new File(Global.pendingPath + "/" + Act_Video_Theme.getFileName(this.url).replace(".zip", "")));
        } catch (Exception e) {  // also a download that failed before its address was read
            e.printStackTrace();
        }
        this.activity.dismissDialog(0);
    }

    @Override
    protected Object doInBackground(Object... urls) {
        return downloadZip((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloaded((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showDialog(0);
    }
}
