/*
 * Click handler for the 30-second choice in the photo screen's dialog. It dismisses the dialog,
 * stores 30 as the video time and restarts the preview.
 */
package com.lib.video.my.apps.activity;

import android.app.Dialog;
import android.view.View;

class PhotoTimeOption30Listener implements View.OnClickListener {

    private final Dialog dialog;

    final Act_Video_Show_Photo activity;

    PhotoTimeOption30Listener(
            final Act_Video_Show_Photo activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Exceptions are swallowed; a throw from dismiss leaves the time unchanged and skips the
        // restart.
        try {
            dialog.dismiss();
            activity.application.setVideoTime(30);
            activity.restartPreview();
        } catch (Exception ex) {
        }
    }
}
