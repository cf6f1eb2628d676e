/*
 * Handles the dialog's No button: cancelling the dialog only closes it and leaves the splash
 * activity running.
 */
package com.obdeMex.flower.video.photo.frame;

import android.content.DialogInterface;

class SplashCancelListener implements DialogInterface.OnClickListener {
    final Frame_Splash splashActivity;

    SplashCancelListener(Frame_Splash splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
