/*
 * Restarts the app flow from the exit screen: a click launches Frame_Splash in a freshly cleared
 * task, then finishes the exit activity.
 */
package com.obdeMex.flower.video.photo.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class ExitRestartListener implements View.OnClickListener {
    final Frame_Exit exitActivity;

    ExitRestartListener(Frame_Exit exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onClick(View v) {
        Intent i = new Intent(this.exitActivity, Frame_Splash.class);
        // Setting CLEAR_TASK with setFlags replaces any earlier flags; together with NEW_TASK it
        // empties the existing task, so the splash becomes its root.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);  // CLEAR_TASK needs NEW_TASK
        this.exitActivity.startActivity(i);
        this.exitActivity.finish();
    }
}
