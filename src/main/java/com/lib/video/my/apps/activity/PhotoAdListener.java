/*
 * Ad listener for the photo screen that ignores load failures; every other ad event keeps the base
 * class behaviour.
 */
package com.lib.video.my.apps.activity;

import com.google.android.gms.ads.AdListener;

class PhotoAdListener extends AdListener {

    final Act_Video_Show_Photo activity;

    PhotoAdListener(final Act_Video_Show_Photo activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
    }
}
