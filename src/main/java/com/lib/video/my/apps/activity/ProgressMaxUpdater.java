/*
 * On any item action, sets the multi screen's seek bar maximum from the image count, at 30 steps
 * per gap between images.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

import com.lib.video.my.apps.listener.ItemActionListener;

class ProgressMaxUpdater implements ItemActionListener {


    final Act_Video_Show_Multi activity;

    ProgressMaxUpdater(final Act_Video_Show_Multi activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(final View parentView, final Object item) {
        // Five images give (5 − 1) × 30 = 120; a single image gives 0.
        activity.seekBar.setMax(
                (activity.images.size() - 1) * 30);

    }

}
