/*
 * Animation listener for the photo screen's play/pause overlay. It shows the view while the
 * fade-out runs and makes it invisible when the fade ends.
 */
package com.lib.video.my.apps.activity;

import android.view.View;
import android.view.animation.Animation;

class PhotoFadeOutListener implements Animation.AnimationListener {
    final PhotoPlaybackControls controller;

    PhotoFadeOutListener(final PhotoPlaybackControls controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controller.activity.playPauseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { // Not implemented
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the overlay's layout space; only its drawing stops.
        controller.activity.playPauseView.setVisibility(View.INVISIBLE);
    }
}
