package com.obdeMex.flower.video.photo.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

/**
 * Return button on the exit screen; it reopens the splash and finishes the exit screen.
 */
class ExitRestartListener implements View.OnClickListener {
    final Frame_Exit exitActivity;

    ExitRestartListener(Frame_Exit exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void onClick(View v) {
        Intent i = new Intent(this.exitActivity, Frame_Splash.class);
        i.setFlags(32768);
        i.addFlags(67108864 | 268435456);  // with FLAG_ACTIVITY_NEW_TASK, without which 32768 (CLEAR_TASK) does nothing
        this.exitActivity.startActivity(i);
        // Finishing here keeps the exit screen out of the back stack.
        this.exitActivity.finish();
    }
}
