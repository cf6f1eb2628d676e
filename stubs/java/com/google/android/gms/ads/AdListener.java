// Stand-in for the ad SDK's AdListener: told how an ad load ended.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    /** Every load ends with "no fill" (3), told on the main looper as the SDK would. */
    static void noFill(final AdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { listener.onAdFailedToLoad(3); }
        });
    }
}
