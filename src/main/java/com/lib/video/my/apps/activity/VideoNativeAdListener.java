/*
 * Shows a newly loaded native ad on the video screen. It destroys the ad shown before and keeps
 * the new one on the activity. Then it inflates the large ad layout, fills it through the
 * activity, hides the placeholder message and swaps the ad view into the placeholder frame.
 */
package com.lib.video.my.apps.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.obdeMex.flower.video.photo.frame.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

class VideoNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final Act_Video_Show_Video activity;


    VideoNativeAdListener(final Act_Video_Show_Video activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
        // Destroys the old ad before its reference is replaced; on the first load the field is
        // null and this is skipped.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        final FrameLayout frameLayout = activity
                .findViewById(R.id.fl_adplaceholder);

        // Null parent because the view is added to the frame below; hence the InflateParams
        // suppression.
        final UnifiedNativeAdView adView = (UnifiedNativeAdView) activity
                .getLayoutInflater().inflate(R.layout.ad_unified_big,
                        null);
        activity.populateNativeAdView(unifiedNativeAd, adView);

        activity.findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
        // Emptying the frame first makes each new ad replace the previous view instead of adding
        // beside it.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
