/*
 * Item-action callback for the image picker that ignores the view and item it receives and redraws
 * every row of imageAdapter.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

import com.lib.video.my.apps.listener.ItemActionListener;

class ImageChangedListener implements ItemActionListener {

    final Act_Video_Select_Image activity;

    ImageChangedListener(Act_Video_Select_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(View view, Object item) {
        activity.imageAdapter.notifyDataSetChanged();
    }

}
