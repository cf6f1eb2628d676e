/*
 * Moves from the splash screen to Act_Video_Slash when the start button is clicked.
 */
package com.obdeMex.flower.video.photo.frame;

import android.content.Intent;
import android.view.View;

import com.lib.video.my.apps.activity.Act_Video_Slash;

class SplashStartListener implements View.OnClickListener {
    final Frame_Splash splashActivity;

    SplashStartListener(Frame_Splash splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.splashActivity, Act_Video_Slash.class);
        // With CLEAR_TASK and NEW_TASK the new activity becomes the root of a cleared task, so
        // pressing back from it does not return here; finish() ends this instance as well.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);  // CLEAR_TASK needs NEW_TASK
        this.splashActivity.startActivity(i);
        this.splashActivity.finish();
    }
}
