/*
 * Ad video lifecycle callback for the download screen. When the video ends, it does nothing beyond
 * calling the base class method.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.VideoController;

class DownloadVideoEndCallback extends VideoController.VideoLifecycleCallbacks {


    final Act_Video_Dwn activity;

    DownloadVideoEndCallback(final Act_Video_Dwn activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
