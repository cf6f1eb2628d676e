/*
 * Ad listener for the multi-image screen whose load-failure callback does nothing, leaving the
 * screen as it is.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.AdListener;

class MultiAdListener extends AdListener {

    final Act_Video_Show_Multi activity;

    MultiAdListener(Act_Video_Show_Multi multi) {
        activity = multi;
    }

    @Override
    public void onAdFailedToLoad(int i) {

    }
}
