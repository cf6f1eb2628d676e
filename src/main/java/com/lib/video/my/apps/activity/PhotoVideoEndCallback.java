/*
 * Ad video lifecycle callback for the photo screen. When the video ends, it only calls the base
 * class method.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.VideoController;

class PhotoVideoEndCallback extends VideoController.VideoLifecycleCallbacks {

    final Act_Video_Show_Photo activity;

    PhotoVideoEndCallback(final Act_Video_Show_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
