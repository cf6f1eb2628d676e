package com.lib.video.my.apps.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    ToggleClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    /**
     * Switching between play and pause is left to the activity's playFromFrame.
     */
    public void onClick(View v) {
        activity.playFromFrame(activity.startFrame);
    }
}
