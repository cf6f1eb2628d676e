/*
 * Positive-button handler for the exit dialog of the multi-image preview. It discards the
 * generated frames and raises the shared stop flag. It resets the preview image list to the
 * current selection, reopens Act_Video_Slash with the from-preview extra and closes this screen.
 */
package com.lib.video.my.apps.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lib.video.my.apps.AppState;

class ConfirmExitListener implements DialogInterface.OnClickListener {

    final Act_Video_Show_Multi activity;

    ConfirmExitListener(Act_Video_Show_Multi multi) {
        activity = multi;
    }

    /**
     * Drops the built frames, asks the frame service to stop, removes notification 1001 and hides the
     * status view before leaving.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.application.videoImages.clear();
        AppState.stopRequested = true;
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
        activity.statusView.setVisibility(View.GONE);
        AppState.stopRequested = true;
        activity.application.isFromPreview = true;
        // Clearing before copying makes previewImages an exact copy of selectedImages, with no
        // entries from an earlier preview.
        activity.previewImages.clear();
        activity.previewImages.addAll(activity.selectedImages);
        Intent intent = new Intent(activity, Act_Video_Slash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("extra_from_preview", true);
        activity.startActivityForResult(intent, 102);
        activity.finish();
    }
}
