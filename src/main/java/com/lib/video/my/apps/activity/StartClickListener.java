package com.lib.video.my.apps.activity;

import android.view.View;

class StartClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    StartClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    /**
     * Starts playback from the start marker position startFrame.
     */
    public void onClick(View v) {
        activity.playFromFrame(activity.startFrame);
    }
}
