/*
 * Item-action callback for the image picker that shows the app's current selected image count in
 * countText, then redraws imageAdapter so the rows match.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

import com.lib.video.my.apps.listener.ItemActionListener;

class ImageCountListener implements ItemActionListener {

    final Act_Video_Select_Image activity;

    ImageCountListener(Act_Video_Select_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(View view, Object item) {
        activity.countText.setText(String.valueOf(activity.app.getSelectedImages().size()));
        activity.imageAdapter.notifyDataSetChanged();
    }
}
