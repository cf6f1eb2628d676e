/*
 * Previews a video made from photos, with frames stepped by the frameStep runnable every round(50
 * x seconds) ms while playback is not paused. onCreate clears the shared frame state, resets
 * stopRequested, and starts the audio extract thread. The time dialog's options lead to
 * restartPreview, which sets seconds so the whole preview fits the chosen video time. The shared
 * videoImages list is read under its lock, and Service_Images is started once minPosition has been
 * set.
 */
package com.lib.video.my.apps.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.service.Service_Images;
import com.obdeMex.flower.video.photo.frame.R;

import java.util.ArrayList;

/**
 * The photo preview: the frames of Service_Images shown in turn with my_song, the images to
 * reorder, the duration list, the video time options (15, 30, 45 s), and Create.
 */
public class Act_Video_Show_Photo extends AppCompatActivity {
    AppState application;
    ArrayList<String> images;
    final Handler handler = new Handler();
    PhotoPlaybackControls playbackControls;
    final float[] durations = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};
    float seconds;
    int progress;
    MediaPlayer mediaPlayer;
    View playPauseView;
    ImageView imageView;
    BottomSheetBehavior bottomSheetBehavior;
    LayoutInflater inflater;
    PreviewImageAdapter imageAdapter;
    UnifiedNativeAd nativeAd;
    private TimeOptionAdapter timeAdapter;
    /**
     * Shows one frame, then posts itself again unless playback is paused. Pausing or destroying
     * removes it.
     */
    private final Runnable frameStep = new Runnable() {
        public void run() {
            showNextFrame();
            // For example, seconds = 2.0 gives a 100 ms step.
            if (!playbackControls.isPaused()) handler.postDelayed(this, Math.round(50 * seconds));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_show_photo);
        application = AppState.getInstance();
        images = application.getSelectedImages();
        seconds = application.getSecond();
        inflater = getLayoutInflater();
        playPauseView = findViewById(R.id.imgPlayPause);
        imageView = findViewById(R.id.imgFrame);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.rvDurations));
        playbackControls = new PhotoPlaybackControls(this);

        // No change listener is passed, so reorders here trigger no callback from the adapter.
        imageAdapter = new PreviewImageAdapter(images, null);
        RecyclerView imageList = findViewById(R.id.rvImages);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        new ItemTouchHelper(new PhotoItemTouchCallback(this)).attachToRecyclerView(imageList);
        RecyclerView durationList = findViewById(R.id.rvDurations);
        durationList.setLayoutManager(new LinearLayoutManager(this));
        durationList.setAdapter(timeAdapter = new TimeOptionAdapter(this));

        findViewById(R.id.videoLayout).setOnClickListener(v -> {
            if (playbackControls.isPaused()) playbackControls.hideControls();
            else playbackControls.showControls();
        });
        findViewById(R.id.btnDuration).setOnClickListener(v -> bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED));
        findViewById(R.id.btnTime).setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_photo_time);
            // Each option's listener gets both the activity and the open dialog.
            dialog.findViewById(R.id.btnTime15).setOnClickListener(new PhotoTimeOption15Listener(this, dialog));
            dialog.findViewById(R.id.btnTime30).setOnClickListener(new PhotoTimeOption30Listener(this, dialog));
            dialog.findViewById(R.id.btnTime45).setOnClickListener(new PhotoTimeOption45Listener(this, dialog));
            dialog.show();
        });
        findViewById(R.id.btnCreate).setOnClickListener(v -> {
            if (application.minPosition != Integer.MAX_VALUE) Service_Images.start(this);
            startActivity(new Intent(this, Act_Video_Dwn.class));
        });

        // The shared frame state is reset before extraction, so frames from an earlier preview are
        // never shown. Setting minPosition to Integer.MAX_VALUE keeps showNextFrame from starting
        // Service_Images until it is set again.
        AppState.stopRequested = false;
        application.videoImages.clear();
        application.minPosition = Integer.MAX_VALUE;
        new PhotoAudioExtractThread(this).start();
        new AdLoader.Builder(this, getString(R.string.preview_native_id))
                .forUnifiedNativeAd(new PhotoNativeAdListener(this))
                .withAdListener(new PhotoAdListener(this)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** The next frame, a wait while it is built, or back to the start. */
    void showNextFrame() {
        if (application.minPosition != Integer.MAX_VALUE && !Service_Images.isRunning) Service_Images.start(this);
        // progress is both the frame index and the counter, and the end is (images - 1) x 30
        // frames.
        if (progress >= (images.size() - 1) * 30) {
            playbackControls.resetPlayback();
            return;
        }
        String frame = null;
        synchronized (application.videoImages) {
            if (progress < application.videoImages.size()) frame = application.videoImages.get(progress);
        }
        // No indicator is shown here. A missing frame leaves the current image in place, and the
        // next tick tries the same index again.
        if (frame == null) return;
        Glide.with(this).load(frame).into(imageView);
        progress++;
    }

    /** Makes the video last the chosen time: frames x 50 x seconds ms. */
    void restartPreview() {
        // The total time is frames x 50 x seconds ms. For example, 4 images give 90 frames; a 30 s
        // time gives seconds = 30000 / 4500 ≈ 6.67, a step of about 333 ms, and 90 steps take
        // about 30 s.
        seconds = application.getVideoTime() * 1000f / ((images.size() - 1) * 30 * 50);
        application.setSecond(seconds);
        // The duration list is redrawn because seconds has just changed.
        timeAdapter.notifyDataSetChanged();
        playbackControls.resetPlayback();
        playbackControls.hideControls();
    }

    void resumePlayback() {
        // Removing before posting keeps only one step pending, so resuming twice does not double
        // the frame rate.
        handler.removeCallbacks(frameStep);
        handler.postDelayed(frameStep, Math.round(50 * seconds));
        if (mediaPlayer != null) mediaPlayer.start();
    }

    void pausePlayback() {
        // Stops frame stepping along with the music.
        handler.removeCallbacks(frameStep);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    void resetMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /** Prepares the music (AppState.getMusic()) to play alongside the frames. */
    void reloadMusic() {
        // Any old player is released first. With no music, mediaPlayer stays null.
        if (mediaPlayer != null) resetMediaPlayer();
        AudioItem music = application.getMusic();
        if (music == null) return;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (Exception e) {
            // On failure, the player is released and set to null, so the preview runs silent.
            resetMediaPlayer();
        }
    }

    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
        // Registered on the ad's own video controller.
        ad.getVideoController().setVideoLifecycleCallbacks(new PhotoVideoEndCallback(this));
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setMessage(R.string.preview_exit_message)
                .setPositiveButton(R.string.preview_yes, new ExitDialogClickListener(this))
                .setNegativeButton(R.string.preview_no, new EmptyDialogClickListener(this))
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This makes the same call a tap makes when playback is not paused.
        if (!playbackControls.isPaused()) playbackControls.showControls();
    }

    @Override
    protected void onDestroy() {
        // Stepping stops before the player is released, so no frame runs after destroy.
        handler.removeCallbacks(frameStep);
        if (mediaPlayer != null) resetMediaPlayer();
        super.onDestroy();
    }
}
