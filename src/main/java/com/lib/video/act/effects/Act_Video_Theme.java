/*
 * Activity that lists downloadable video effects in a grid and manages their local folders.
 * onCreate makes sure the base and effects directories exist. When the network is up, it starts
 * EffectsConfigTask, which fills the shared EffectLists and builds the grid through initGrid.
 * EffectsAdapter gives each grid cell an EffectClickListener. DownloadEffectTask shows dialog 0
 * while it fetches an archive, then calls unzip into a folder named after that archive. outputDir
 * is shared state that the adapter and the download task both read, so it must be set before
 * either of them runs.
 */
package com.lib.video.act.effects;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.activity.Global;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Act_Video_Theme extends AppCompatActivity {

    EffectsAdapter adapter;
    GridView gridView;
    private ProgressDialog progressDialog;
    String outputDir;
    private Toolbar toolbar;
    private int mode = 0;
    private TextView notesView;
    AppState appState;

    /**
     * Returns the text after the last '/' in the URL path. For example, a path of /fx/rain.zip
     * gives "rain.zip", and a path ending in '/' gives an empty string.
     */
    public static String getFileName(URL extUrl) {
        String path = extUrl.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }
    // Extracts the archive into extractTo and deletes the archive afterwards
    public static void unzip (File zip, File extractTo) throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(extractTo, entry.getName());
                // skip entries that would land outside the target directory
                String targetRoot = extractTo.getCanonicalPath();
                String entryPath = file.getCanonicalPath();
                // Canonical paths resolve ".." before the comparison. An entry named ../x under
                // /data/fx becomes /data/x, fails the prefix test and is skipped. Adding the
                // separator stops /data/fx2 from passing as a child of /data/fx.
                if (!entryPath.equals(targetRoot) && !entryPath.startsWith(targetRoot + File.separator))
                    continue;
                // A directory entry creates its own path, and a file entry creates its parent.
                // Files that arrive before their folder's own entry therefore still have somewhere
                // to go.
                File dir = entry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (entry.isDirectory())
                    continue;

                int BUFFER = 8192;
                byte data[] = new byte[BUFFER];

                FileOutputStream fout = new FileOutputStream(file);
                try {
                    int count;
                    // ZipInputStream returns -1 at the end of the current entry, not at the end of
                    // the archive, so each output file receives only its own entry's bytes.
                    while ((count = in.read(data)) != -1) {
                        fout.write(data, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            // This runs even when extraction throws, so the archive is also removed after a failed
            // or partial extraction.
            in.close();
            if (zip.isFile()) {
                zip.delete();
            }
        }
    }
    /**
     * The title is set only when an action bar exists, which initToolbar arranges by calling
     * setSupportActionBar first.
     */
    private void setTitleText(String text){
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(text);
    }
    private void initToolbar() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            setTitleText("Select Effect");
        }
    }
    /**
     * Builds a new adapter over the current EffectLists.thumbUrls; EffectsConfigTask calls this
     * once the catalogue has loaded. Any exception is swallowed, so a failure here leaves the grid
     * empty with no message.
     */
    final void initGrid(){
        try {
            gridView = (GridView) this.findViewById(R.id.gvMyCreation);
            adapter = new EffectsAdapter(Act_Video_Theme.this, EffectLists.thumbUrls);
            gridView.setAdapter(adapter);
            gridView.invalidate();
        } catch (Exception ex){}
    }

    public void onBackPressed() {
        // Open mode 2 asks for confirmation through ExitConfirmListener or ExitCancelListener.
        // Every other mode uses the normal back behaviour.
        if( appState.getOpenMode() == 2 ){
            try {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure want to go home ?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new ExitConfirmListener(this));
                builder.setNegativeButton("No", new ExitCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception e) {}
        }else{
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_my_creation);
        appState=AppState.getInstance();

        try{
            MobileAds.initialize(this, getResources().getString(R.string.app_id_curve));
            AdView adView = (AdView) this.findViewById(R.id.bannerAds);
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            adView.loadAd(adRequest);
        }catch(Exception ex){
        }
        File folder = new File(FfmpegUtils.baseDir.getAbsolutePath());

        // mkdir creates a single level and its result is ignored, so a missing parent leaves the
        // folder absent without an error.
        if (!folder.exists()) {
            folder.mkdir();
        }


        // EffectsAdapter and DownloadEffectTask later read outputDir to find effect folders and
        // archives.
        outputDir = FfmpegUtils.effectsDir.getAbsolutePath();
        File effectsFolder = new File(outputDir);
        if (!effectsFolder.exists()) {
            effectsFolder.mkdir();
        }
        try{
            if (Global.isNetworkAvailable(this.getApplicationContext())) {
                // Permitting everything in the thread policy stops StrictMode from flagging
                // network or disk work on this thread. The catalogue itself is fetched in the
                // task's background step.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                EffectsConfigTask configtask = new EffectsConfigTask(this);
                configtask.execute(new String[0]);
            } else {
                Toast.makeText(this.getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){}
        initToolbar();
        try{
            notesView = (TextView) findViewById(R.id.txtNotes);
            // The network is checked again here, separately from the check above. The notes text
            // is visible only while offline.
            if (Global.isNetworkAvailable(this.getApplicationContext())) {
                notesView.setVisibility(View.GONE);
            }else{
                notesView.setVisibility(View.VISIBLE);

            }
        }catch (Exception ex){}

    }


    @SuppressLint("InlinedApi")
    @Override
	@SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Dialog id 0 is the progress dialog that DownloadEffectTask shows before fetching and
        // dismisses after unzipping. Any other id produces no dialog.
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(Act_Video_Theme.this,AlertDialog
                        .THEME_HOLO_DARK);
                progressDialog.setTitle("Fetching data from the server");
                progressDialog
                        .setMessage("Video effect downloding, may take some time, please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If initGrid never ran, gridView is null and the rebuild is skipped. Otherwise the grid
        // is rebuilt, so each cell's label is chosen again from the files currently on disk.
        if(gridView==null) return;
        if (EffectLists.thumbUrls.size() != 0) {
            try {
                gridView = (GridView) this.findViewById(R.id.gvMyCreation);
                adapter = new EffectsAdapter(Act_Video_Theme.this, EffectLists.thumbUrls);
                gridView.setAdapter(adapter);
                gridView.invalidate();

            } catch (Exception ex) {
            }
        }

    }


}
