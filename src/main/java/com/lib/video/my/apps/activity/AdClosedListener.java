/*
 * Forwards the ad close event to the download activity, so continueAfterAd runs once the ad is
 * dismissed.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final Act_Video_Dwn activity;

    AdClosedListener(Act_Video_Dwn activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.continueAfterAd();
    }
}
