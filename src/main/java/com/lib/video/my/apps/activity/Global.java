/*
 * Application class whose static fields act as app-wide shared state: store search links, the crop
 * image file name, the base URL that MusicListTask reads music1.json from, key strings,
 * shown-counters and a pending path. Any class can read or change these fields. isNetworkAvailable
 * gives a connectivity check.
 */
package com.lib.video.my.apps.activity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Global extends Application {

    public static String moreAppsUrl = "market://search?q=pub:" + "ExampleDev";
    public static String publisherMarketUrl = "market://search?q=pub:"
            + "Example+Studio";
    public static String cropImageName = "CropImage.jpg";
    public static String assetBaseUrl = "http://files.example/flower_video_frames/";
    public static String signatureKey = "tYm6SnODz5juP9GYKQJEYUti9mx1GnM/9NUStcEe5Sh/mBfgFdP62BWRS/XNS0EsBIYcLCx4w/0=";
    public static String checksumKey = "rSHnXXe5xN3yguMhCVCGaG3B0AD013sDRrdov5/0e2C3GYdGQ8lg5w==";
    public static int launchCount = 0;
    public static int bannerShown;
    public static int interstitialShown;
    public static String pendingPath = "";

    /**
     * True only when there is an active network that is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

}
