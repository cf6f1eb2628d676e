/*
 * Holds the photo screen's paused state and switches playback between running and paused.
 * hideControls clears the flag and resumes playback. It posts the activity's playbackControls
 * after the frame delay and fades the overlay out. It also leaves edit mode, always starts the
 * image service with the selected theme, and hides an expanded bottom sheet. showControls sets the
 * flag, pauses and fades the overlay in. resetPlayback shows the controls, rewinds progress, stops
 * and resets the player, then reloads music.
 */
package com.lib.video.my.apps.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lib.video.my.apps.service.Service_Images;

class PhotoPlaybackControls implements Runnable {

    boolean paused;
    final Act_Video_Show_Photo activity;

    PhotoPlaybackControls(final Act_Video_Show_Photo activity) {
        this.activity = activity;
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void hideControls() {
        // Any exception ends the method silently, skipping the steps after it.
        try {
            paused = false;
            activity.resumePlayback();
            // The delay is 50 times the seconds setting, rounded; seconds 2.0 gives 100 ms, and
            // 1.5 gives 75 ms.
            activity.handler.postDelayed(
                    activity.playbackControls,
                    Math.round(50 * activity.seconds));
            final Animation hideAction = new AlphaAnimation(1, 0);
            hideAction.setDuration(500);
            hideAction.setFillAfter(true);
            hideAction.setAnimationListener(new PhotoFadeOutListener(this));

            activity.playPauseView.startAnimation(hideAction);
            activity.application.editMode = false;
            // Unlike the multi screen, this starts the service on every call, without checking
            // whether it is already running.
            Intent im = new Intent(
                    activity.getApplicationContext(),
                    Service_Images.class);
            im.putExtra("selected_theme",
                    activity.application.getSelectedTheme());
            activity.startService(im);

            // Only an expanded sheet is hidden; a collapsed or already hidden sheet is left as it
            // is.
            if (activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

        } catch (Exception ex) {
        }

    }

    public void showControls() {
        try {
            // Set before pausing, so isPaused reports true even if a later step throws.
            paused = true;
            activity.pausePlayback();

            final Animation showAction = new AlphaAnimation(0, 1);
            showAction.setDuration(500);
            showAction.setFillAfter(true);
            activity.playPauseView.startAnimation(showAction);
            showAction.setAnimationListener(new PhotoFadeInListener(this));
        } catch (Exception ex1) {
        }

    }

    public void resetPlayback() {
        try {
            showControls();
            // Progress goes back to 0 before the player is touched. The inner try keeps a failure
            // in stopping or resetting from skipping reloadMusic.
            activity.progress = 0;
            try {

                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.stop();
                    activity.resetMediaPlayer();
                }
            } catch (Exception ex1) {
            }
            activity.reloadMusic();
        } catch (Exception ex) {
        }

    }

    @Override
    public void run() {

    }

}
