/*
 * Shows a newly loaded native ad on the multi-image screen. The previous ad in activity.nativeAd
 * is destroyed and replaced. The ad_unified_188 layout is inflated and filled by
 * populateNativeAdView, and it replaces whatever fl_adplaceholder held.
 */
package com.lib.video.my.apps.activity;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class MultiNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final Act_Video_Show_Multi activity;

    MultiNativeAdListener(Act_Video_Show_Multi multi) {
        activity = multi;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroying the old ad before overwriting the field keeps only one ad held at a time.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adViews = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_188, null);
        activity.populateNativeAdView(unifiedNativeAd, adViews);
        frameLayout.removeAllViews();
        frameLayout.addView(adViews);
    }
}
