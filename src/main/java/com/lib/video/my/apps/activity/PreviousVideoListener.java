/*
 * Moves Act_Video_View's startIndex back by one and plays that entry of videoList.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

import com.lib.video.my.apps.model.VideoData;

/**
 * The media controller's previous button: plays the previous video of the list, if there is one.
 */
class PreviousVideoListener implements View.OnClickListener {

    final Act_Video_View activity;

    PreviousVideoListener(Act_Video_View view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        // At index 0 the tap does nothing, so startIndex never goes below 0.
        if (activity.startIndex > 0) {
            activity.startIndex--;
            // Entries are cast to VideoData, so videoList must hold only VideoData.
            activity.videoView.setVideoPath(((VideoData) activity.videoList.get(activity.startIndex)).path);
            activity.videoView.start();
        }
    }
}
