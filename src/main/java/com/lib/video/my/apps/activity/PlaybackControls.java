/*
 * Drives the multi screen's slideshow through the activity's handler. Each run shows the next
 * frame and, unless paused, posts the activity's playbackControls again after round(50 × seconds)
 * ms. hideControls clears the pause flag, resumes playback and starts that loop. showControls sets
 * the flag, which stops the loop at its next tick. Both fade the play/pause overlay, and
 * resetPlayback rewinds progress, image index, music and seek bar.
 */
package com.lib.video.my.apps.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lib.video.my.apps.service.Service_Images;

import java.util.ArrayList;

class PlaybackControls implements Runnable {

    ArrayList items;
    boolean paused;

    final Act_Video_Show_Multi Activity;

    PlaybackControls(final Act_Video_Show_Multi activity) {
        // Field named Activity with a capital A; every method reaches the screen through it.
        Activity = activity;
        items = new ArrayList();
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void hideControls() {
        paused = false;
        Activity.resumePlayback();

        // Starts the frame loop; with seconds 1.2 the first tick comes after 60 ms.
        Activity.handler.postDelayed(Activity.playbackControls,
                Math.round(50 * Activity.seconds));
        final Animation hideAction = new AlphaAnimation(1, 0);
        hideAction.setDuration(500);
        hideAction.setFillAfter(true);
        hideAction.setAnimationListener(new FadeOutAnimationListener(this));

        Activity.playPauseView.startAnimation(hideAction);
        // Showing the hidden video layout also ends edit mode and sends the
        // selected theme to the image service, but only if that service is already running.
        if (Activity.videoLayout.getVisibility() != View.VISIBLE) {
            Activity.videoLayout.setVisibility(View.VISIBLE);
            Activity.application.editMode = false;
            if (Service_Images.isRunning) {
                Intent im = new Intent(
                        Activity.getApplicationContext(),
                        Service_Images.class);
                im.putExtra("selected_theme",
                        Activity.application.getSelectedTheme());
                Activity.startService(im);
            }
        }

        // Hides the bottom sheet only when it is fully expanded.
        if (Activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

    }


    public void showControls() {
        // Set first, so a frame tick already queued sees the pause and does not post again.
        paused = true;
        Activity.pausePlayback();

        final Animation showAction = new AlphaAnimation(0, 1);
        showAction.setDuration(500);
        showAction.setFillAfter(true);
        Activity.playPauseView.startAnimation(showAction);
        showAction.setAnimationListener(new FadeInAnimationListener(this));

    }


    public void resetPlayback() {
        showControls();
        Activity.progress = 0;
        // Rewinds both the progress counter and the image index, so the next frame shown is the
        // first image.
        Activity.imageIndex = 0;
        if (Activity.mediaPlayer != null) {
            Activity.mediaPlayer.stop();
            Activity.resetMediaPlayer();
        }
        Activity.reloadMusic();
        // Runs after reloadMusic and moves the seek bar back to the rewound progress of 0.
        Activity.seekBar.setProgress(Activity.progress);
    }

    @Override
    public void run() {
        Activity.showNextFrame();
        // Reposting only while not paused keeps the loop alive; a tick that fires after
        // showControls still shows one frame, then stops.
        if (!paused) {
            Activity.handler.postDelayed(Activity.playbackControls,
                    Math
                            .round(50 * Activity.seconds));
        }

    }

}
