/*
 * Video lifecycle callback for the last screen that only runs the base handling when an ad video
 * ends.
 */
package com.lib.video.my.apps.activity;

class VideoEndCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    final Act_Video_Last_Screen screen;

    VideoEndCallback(Act_Video_Last_Screen last) {
        screen = last;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
