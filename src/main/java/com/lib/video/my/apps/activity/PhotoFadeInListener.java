/*
 * Reaches the play/pause view through the controller's activity field, so that field must be set
 * before any animation using this listener runs.
 */
package com.lib.video.my.apps.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the play/pause view VISIBLE as it fades in, and keeps it so once the fade ends.
 */
class PhotoFadeInListener implements Animation.AnimationListener {
    final PhotoPlaybackControls controller;

    PhotoFadeInListener(final PhotoPlaybackControls controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at the start because a view that isn't visible would show nothing of the fade.
        controller.activity.playPauseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { // Not implemented
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.activity.playPauseView.setVisibility(View.VISIBLE);
    }
}
