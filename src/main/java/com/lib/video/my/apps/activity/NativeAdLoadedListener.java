/*
 * Shows a newly loaded native ad on the last screen. Any previous ad in screen.nativeAd is
 * destroyed and replaced, and the small unified layout is inflated and filled by
 * populateNativeAdView. The txt_native_mgs text is hidden, and the ad view replaces the
 * placeholder's children.
 */
package com.lib.video.my.apps.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final Act_Video_Last_Screen screen;

    NativeAdLoadedListener(Act_Video_Last_Screen last) {
        screen = last;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (screen.nativeAd != null) {
            screen.nativeAd.destroy();
        }
        screen.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout = (FrameLayout) screen.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) screen.getLayoutInflater().inflate(R.layout.ad_unified_small, null);
        screen.populateNativeAdView(unifiedNativeAd, adView);
        // GONE also removes the text's layout space, unlike INVISIBLE.
        screen.findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
        // Removing the old children first keeps repeated loads from stacking ad views in the
        // placeholder.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
