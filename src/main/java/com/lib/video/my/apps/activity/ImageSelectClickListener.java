/*
 * Click handler that sends every tap on its view to the picker's onSelectClick.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class ImageSelectClickListener implements View.OnClickListener {

    final Act_Video_Select_Image activity;

    ImageSelectClickListener(Act_Video_Select_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSelectClick();

    }
}
