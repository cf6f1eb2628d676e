/*
 * Previews a video before it is made. It shows built frames in turn from the shared
 * AppState.videoImages list, plays looping music, and lets the user reorder images, change the
 * duration, song, music and effects, then create. Frames are read by index from a list that can
 * still be growing. So showNextFrame locks it, shows a waiting indicator when the next frame is
 * missing, and starts Service_Images whenever minPosition has moved off Integer.MAX_VALUE.
 * PlaybackControls is posted to and removed from the handler as a Runnable, and its pause state
 * decides what a tap, onPause and the media calls do.
 */
package com.lib.video.my.apps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lib.video.act.effects.Act_Video_Theme;
import com.lib.video.model.SongItem;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.service.Service_Images;
import com.obdeMex.flower.video.photo.frame.R;

import java.util.ArrayList;

/**
 * The multi preview: the frames of Service_Images shown in turn with the music, the images to
 * reorder, the duration list, the built-in song, the music screen, the effects, and Create.
 */
public class Act_Video_Show_Multi extends AppCompatActivity {
    /**
     * The request codes tell the music and theme results apart in onActivityResult.
     */
    static final int REQUEST_MUSIC = 101, REQUEST_THEME = 103;
    AppState application;
    /**
     * Both names point to the one AppState selection list, so reordering here changes the order
     * the whole app sees.
     */
    ArrayList<String> selectedImages, images;
    final ArrayList<String> previewImages = new ArrayList<>();
    final Handler handler = new Handler();
    PlaybackControls playbackControls;
    final float[] durations = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.5f, 4.0f};
    float seconds;
    /**
     * imageIndex selects the frame from videoImages and progress drives the seek bar. Both move by
     * one only when a frame is actually shown.
     */
    int progress, imageIndex;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    View playPauseView, videoLayout, statusView;
    ImageView imageView, previewImageView;
    BottomSheetBehavior bottomSheetBehavior;
    LayoutInflater inflater;
    PreviewImageAdapter imageAdapter;
    UnifiedNativeAd nativeAd;
    private ImageTarget imageTarget;
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_show_multi);
        application = AppState.getInstance();
        selectedImages = images = application.getSelectedImages();
        seconds = application.getSecond();
        inflater = getLayoutInflater();
        seekBar = findViewById(R.id.seekBar);
        playPauseView = findViewById(R.id.imgPlayPause);
        videoLayout = findViewById(R.id.videoLayout);
        statusView = findViewById(R.id.progressStatus);
        imageView = findViewById(R.id.imgFrame);
        previewImageView = findViewById(R.id.imgPreview);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.rvDurations));
        playbackControls = new PlaybackControls(this);
        imageTarget = new ImageTarget(this);

        ProgressMaxUpdater maxUpdater = new ProgressMaxUpdater(this);
        imageAdapter = new PreviewImageAdapter(images, maxUpdater);
        // The listener given to the adapter is also run once now, with null arguments, so its
        // effect applies before any change is made.
        maxUpdater.onItemAction(null, null);
        RecyclerView imageList = findViewById(R.id.rvImages);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setItemAnimator(new DefaultItemAnimator());
        imageList.setAdapter(imageAdapter);
        // Dragging items in the image list is handled by ItemMoveCallback, which receives this
        // activity.
        new ItemTouchHelper(new ItemMoveCallback(this)).attachToRecyclerView(imageList);
        RecyclerView durationList = findViewById(R.id.rvDurations);
        durationList.setLayoutManager(new LinearLayoutManager(this));
        durationList.setAdapter(new TimeAdapter(this));

        // A tap calls hideControls when playback is paused and showControls otherwise.
        videoLayout.setOnClickListener(v -> {
            if (playbackControls.isPaused()) playbackControls.hideControls();
            else playbackControls.showControls();
        });
        // Expanded goes to hidden, and any other state, such as collapsed or hidden, goes to
        // expanded.
        findViewById(R.id.btnDuration).setOnClickListener(v -> bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_EXPANDED));
        findViewById(R.id.btnSong).setOnClickListener(v -> {
            // The built-in raw song is stored as the selection before the extract thread starts,
            // so that thread sees it.
            application.selectedSong = new SongItem(R.raw.my_song);
            new AudioExtractThread(this).start();
        });
        findViewById(R.id.btnMusic).setOnClickListener(v -> startActivityForResult(new Intent(this, Act_Video_Edit_Song.class), REQUEST_MUSIC));
        findViewById(R.id.btnEffects).setOnClickListener(v -> {
            // The open mode and the current theme are set before the theme screen opens. On
            // return, the stored theme is compared with the new one.
            application.setOpenMode(1);
            theme = application.getSelectedTheme();
            startActivityForResult(new Intent(this, Act_Video_Theme.class), REQUEST_THEME);
        });
        findViewById(R.id.btnCreate).setOnClickListener(v -> {
            // The service starts only when minPosition has been set, but the creation screen opens
            // either way.
            if (application.minPosition != Integer.MAX_VALUE) Service_Images.start(this);
            startActivity(new Intent(this, Act_Video_Dwn.class));
        });

        new LibraryInitThread(this).start();
        // This needs at least one image. The select screen opens this activity only with two or
        // more.
        Glide.with(this).load(images.get(0)).into(new PreviewImageTarget(this));
        // Run directly here, and posted later after a theme change.
        new ThemeRestartTask(this).run();
        reloadMusic();
        playbackControls.hideControls();
        new AdLoader.Builder(this, getString(R.string.preview_native_id))
                .forUnifiedNativeAd(new MultiNativeAdListener(this))
                .withAdListener(new MultiAdListener(this)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** One step of the preview: the next frame, a wait while it is built, or back to the start. */
    void showNextFrame() {
        // This restarts Service_Images if it has stopped while minPosition is still set.
        if (application.minPosition != Integer.MAX_VALUE && !Service_Images.isRunning) Service_Images.start(this);
        // The preview has (images - 1) x 30 frames. For example, 5 images give 120, so at
        // imageIndex 120 playback resets.
        if (imageIndex >= (images.size() - 1) * 30) {
            playbackControls.resetPlayback();
            return;
        }
        String frame = null;
        // Holding the list's lock keeps the size check and the get consistent while the list may
        // be changing.
        synchronized (application.videoImages) {
            if (imageIndex < application.videoImages.size()) frame = application.videoImages.get(imageIndex);
        }
        statusView.setVisibility(frame == null ? View.VISIBLE : View.GONE);
        // Nothing advances on a missing frame, so the next step tries the same index again.
        if (frame == null) return;
        Glide.with(this).load(frame).into(imageTarget);
        seekBar.setProgress(progress);
        imageIndex++;
        progress++;
    }

    void resumePlayback() {
        // Drops any pending post of playbackControls before the music resumes.
        handler.removeCallbacks(playbackControls);
        if (mediaPlayer != null) mediaPlayer.start();
    }

    void pausePlayback() {
        // The isPlaying check keeps pause from being called on a player that is not playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    void resetMediaPlayer() {
        // The player must not be null here. Every caller checks before calling.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /** Prepares the chosen music (AppState.getMusic()) to play alongside the frames. */
    void reloadMusic() {
        // Any earlier player is released before a new one is made, so only one holds the audio.
        if (mediaPlayer != null) resetMediaPlayer();
        AudioItem music = application.getMusic();
        // With no music chosen, mediaPlayer stays null and the play and pause calls do nothing.
        if (music == null) return;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music.getPath());
            // Looping lets a track shorter than the preview repeat until the end.
            mediaPlayer.setLooping(true);
            // prepare() is synchronous, so this blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
        } catch (Exception e) {
            // If the source fails, the player is released and set to null, so the preview
            // continues with no sound.
            resetMediaPlayer();
        }
    }

    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
        ad.getVideoController().setVideoLifecycleCallbacks(new MultiVideoEndCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled music screen leaves the current player as it is.
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK) {
            reloadMusic();
            playbackControls.hideControls();
        } else if (requestCode == REQUEST_THEME && !application.getSelectedTheme().equals(theme)) {
            playbackControls.resetPlayback();
            // Posted rather than run, so the restart happens after this result callback has
            // returned.
            handler.post(new ThemeRestartTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setMessage(R.string.preview_exit_message)
                .setPositiveButton(R.string.preview_yes, new ConfirmExitListener(this))
                .setNegativeButton(R.string.preview_no, new DialogNoopListener(this))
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
        // Pending callbacks are removed before the player is released, so nothing runs against a
        // destroyed screen.
        handler.removeCallbacks(playbackControls);
        if (mediaPlayer != null) resetMediaPlayer();
        super.onDestroy();
    }
}
