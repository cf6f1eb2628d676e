/*
 * Ad listener for the last screen whose load-failure callback does nothing, so a failed ad leaves
 * the screen unchanged.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.AdListener;

class LastScreenAdListener extends AdListener {

    final Act_Video_Last_Screen screen;

    LastScreenAdListener(Act_Video_Last_Screen last) {
        screen = last;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }
}
