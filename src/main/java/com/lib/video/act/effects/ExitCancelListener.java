/*
 * Answers "No" on the leave-screen prompt by cancelling the dialog, so the activity stays open.
 */
package com.lib.video.act.effects;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final Act_Video_Theme activity;

    ExitCancelListener(Act_Video_Theme activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
