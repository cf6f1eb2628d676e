/*
 * Handles the dialog's Yes button by finishing the splash activity; any exception thrown by finish
 * is caught and dropped.
 */
package com.obdeMex.flower.video.photo.frame;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

class SplashQuitListener implements DialogInterface.OnClickListener {
    final Frame_Splash splashActivity;

    SplashQuitListener(Frame_Splash splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onClick(DialogInterface dialog, int id) {
        try {
            this.splashActivity.finish();
        } catch (Exception e) {
        }
    }
}
