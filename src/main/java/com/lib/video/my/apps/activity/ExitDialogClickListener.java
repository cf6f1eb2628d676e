package com.lib.video.my.apps.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.lib.video.my.apps.AppState;

class ExitDialogClickListener implements
        DialogInterface.OnClickListener {

    final Act_Video_Show_Photo activity;

    ExitDialogClickListener(final Act_Video_Show_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        try {
            // Clears the frames, sets the stop flag and cancels notification 1001 before
            // finishing. An exception at any step skips the rest, but the screen still finishes.
            activity.application.videoImages.clear();
            AppState.stopRequested = true;

            NotificationManager notificationManager = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1001);

            AppState.stopRequested = true;
            activity.finish();
        } catch (Exception ex) {
            activity.finish();
        }

    }

}
