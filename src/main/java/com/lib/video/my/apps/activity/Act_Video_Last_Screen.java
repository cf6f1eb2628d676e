/*
 * Plays a finished video whose path comes from the "video_path" intent extra, fades out an overlay
 * view over it, and requests a native ad. onCreate builds the listeners and the progress runnable
 * with this activity, starts playback, and schedules the runnable on the handler 100 ms later. The
 * fields and the two helper methods are package-private, so those helper objects in the same
 * package can read the player state and call updateDuration and populateNativeAdView.
 */
package com.lib.video.my.apps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.videolib.libffmpeg.FfmpegUtils;

/**
 * Plays the made video with its seek bar and time labels.
 */
public class Act_Video_Last_Screen extends AppCompatActivity {

    VideoView videoView;
    SeekBar seekBar;
    TextView currentTimeText, durationText;
    View overlayView;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the activity, which
     * is the main thread.
     */
    final Handler handler = new Handler();
    Runnable progressRunnable;
    boolean isCompleted;
    int currentPosition, elapsed;
    UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_screen_last);
        videoView = (VideoView) findViewById(R.id.video_last_player);
        seekBar = (SeekBar) findViewById(R.id.video_last_seek);
        currentTimeText = (TextView) findViewById(R.id.video_last_current);
        durationText = (TextView) findViewById(R.id.video_last_duration);
        overlayView = findViewById(R.id.video_last_overlay);
        progressRunnable = new ProgressUpdater(this);
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnCompletionListener(new LastScreenCompletionListener(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        // VideoView keeps this start request and begins playback once preparation ends, so calling
        // it before the prepared listener fires is allowed.
        videoView.start();
        // The first progress tick comes 100 ms after playback is requested, not at once.
        handler.postDelayed(progressRunnable, 100);
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.setAnimationListener(new AnimationVisibilityListener(this));
        // The listener receives the activity, so it can act on the overlay when the fade ends.
        overlayView.startAnimation(animation);
        new AdLoader.Builder(this, getString(R.string.video_native_id))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new LastScreenAdListener(this)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Both labels take the same unit that FfmpegUtils.formatDuration expects, so position and
     * duration must be passed in that unit.
     */
    void updateDuration(int position, int duration) {
        currentTimeText.setText(FfmpegUtils.formatDuration(position));
        durationText.setText(FfmpegUtils.formatDuration(duration));
    }

    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
        // Registered on the ad's own video controller, so only the end of the ad's video, not the
        // main video, reaches this callback.
        ad.getVideoController().setVideoLifecycleCallbacks(new VideoEndCallback(this));
    }
}
