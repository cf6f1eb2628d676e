/*
 * Shows the selected images as a horizontal row that can be reordered by dragging, shows the
 * chosen song's title, and hands a player for that song to VideoDurationPreparedListener once it
 * is ready. Opening the screen resets the shared frame state in AppState and starts
 * Service_Images, which builds frames from the selected images on a background thread. Create
 * starts the service again only when a reorder has marked a position to rebuild from, and then
 * opens Act_Video_Dwn. A native ad is loaded last, and populateNativeAdView binds it.
 */
package com.lib.video.my.apps.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.service.Service_Images;
import com.obdeMex.flower.video.photo.frame.R;

/**
 * The video preview: the images to reorder, the music with its duration, and Create.
 */
public class Act_Video_Show_Video extends AppCompatActivity {
    AppState application;
    PreviewImageAdapter imageAdapter;
    UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_show_video);
        application = AppState.getInstance();
        // The adapter works on the list that getSelectedImages returns, so drags reorder that list
        // itself; the null listener means no one is told of the moves.
        imageAdapter = new PreviewImageAdapter(application.getSelectedImages(), null);
        RecyclerView imageList = findViewById(R.id.rvImages);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        // Drag gestures on the row go through VideoItemTouchCallback, which is given this
        // activity.
        new ItemTouchHelper(new VideoItemTouchCallback(this)).attachToRecyclerView(imageList);

        AudioItem music = application.getMusic();
        if (music != null) {
            ((TextView) findViewById(R.id.txtMusic)).setText(music.title);
            try {
                // prepareAsync keeps the file read out of onCreate, and the listener gets the
                // player once it is ready. A failure such as a bad path only logs, and the title
                // stays shown.
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(music.getPath());
                player.setOnPreparedListener(new VideoDurationPreparedListener(this, music));
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.btnCreate).setOnClickListener(v -> {
            // minPosition differs from Integer.MAX_VALUE only while a reorder is waiting to be
            // applied. Starting the service then gets a worker running to trim and rebuild the
            // frames from that point, if none is running.
            if (application.minPosition != Integer.MAX_VALUE) Service_Images.start(this);
            startActivity(new Intent(this, Act_Video_Dwn.class));
        });

        // These resets must come before start. A true stopRequested would end the worker at once,
        // and the cleared list with minPosition at Integer.MAX_VALUE makes it build from the first
        // pair of images.
        AppState.stopRequested = false;
        application.videoImages.clear();
        application.minPosition = Integer.MAX_VALUE;
        Service_Images.start(this);
        new AdLoader.Builder(this, getString(R.string.preview_native_id))
                .forUnifiedNativeAd(new VideoNativeAdListener(this)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the loaded ad to its view and gives the ad's video controller a VideoPlayerEndCallback
     * for this activity.
     */
    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
        ad.getVideoController().setVideoLifecycleCallbacks(new VideoPlayerEndCallback(this));
    }
}
