/*
 * Ad video lifecycle callback for the video screen. When the video ends, it only calls the base
 * class method.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.VideoController;

class VideoPlayerEndCallback extends VideoController.VideoLifecycleCallbacks {

    final Act_Video_Show_Video activity;

    VideoPlayerEndCallback(final Act_Video_Show_Video activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
