/*
 * Animation listener for the multi screen's play/pause overlay. It keeps the view visible while
 * the fade-out plays and makes it invisible once the fade ends.
 */
package com.lib.video.my.apps.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final PlaybackControls controller;

    FadeOutAnimationListener(final PlaybackControls controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controller.Activity.playPauseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { // Not implemented
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the faded view keeps its space in the layout.
        controller.Activity.playPauseView.setVisibility(View.INVISIBLE);
    }
}
