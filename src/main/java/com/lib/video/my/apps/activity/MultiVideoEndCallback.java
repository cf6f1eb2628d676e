/*
 * Video lifecycle callback for the multi-image screen that only runs the base handling when an ad
 * video ends.
 */
package com.lib.video.my.apps.activity;

class MultiVideoEndCallback extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    final Act_Video_Show_Multi activity;

    MultiVideoEndCallback(Act_Video_Show_Multi multi) {
        activity = multi;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
