/*
 * Refreshes the selection screen after any change: the count label shows the size of the app's
 * selected images, and selectedImageAdapter redraws.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

import com.lib.video.my.apps.listener.ItemActionListener;

class SelectionChangedListener implements ItemActionListener {

    final Act_Video_Select_Image activity;

    SelectionChangedListener(Act_Video_Select_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(View view, Object item) {
        // The count comes from AppState rather than from item, so it is right whatever was acted
        // on.
        activity.countText.setText(String.valueOf(activity.app.getSelectedImages().size()));
        activity.selectedImageAdapter.notifyDataSetChanged();
    }

}
