// Stand-in for the ad SDK's MobileAds: there is no ad service here, so initializing only records
// the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
