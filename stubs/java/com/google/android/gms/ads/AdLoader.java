// Stand-in for the ad SDK's AdLoader of native ads: its loads never fill, so the native-ad
// listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener.noFill(listener);
    }

    public static class Builder {
        private AdListener listener;

        /**
         * The context and ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        /**
         * Drops the listener, unlike the SDK, which calls it with each loaded ad.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
