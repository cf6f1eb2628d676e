// Stand-in for the ad SDK's UnifiedNativeAdView: the frame a native ad is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private UnifiedNativeAd ad;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the ad, unlike the SDK, which also binds the ad to this frame's views.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        this.ad = ad;
    }
}
