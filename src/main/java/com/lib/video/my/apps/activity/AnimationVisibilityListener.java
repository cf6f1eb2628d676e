/*
 * Ties the last screen's overlayView to an animation's run: the view is shown when the animation
 * starts and hidden when it ends, while repeats change nothing.
 */
package com.lib.video.my.apps.activity;

import android.view.View;
import android.view.animation.Animation;

class AnimationVisibilityListener implements Animation.AnimationListener {

    final Act_Video_Last_Screen screen;

    AnimationVisibilityListener(Act_Video_Last_Screen last) {
        screen = last;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        screen.overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the overlay but keeps its layout space, so nearby views do not shift
        // when it disappears.
        screen.overlayView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
