/*
 * Handles "Yes" on the leave-screen prompt that Act_Video_Theme shows in open mode 2.
 */
package com.lib.video.act.effects;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

import com.lib.video.my.apps.activity.Act_Video_Slash;
import com.lib.video.my.apps.activity.Global;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final Act_Video_Theme activity;

    ExitConfirmListener(Act_Video_Theme activity) {
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {
            // When Global.launchCount is 1, it is reset to 0 and Act_Video_Slash starts as the
            // root of a new task, clearing the old one. Any other count just closes this activity.
            if (Global.launchCount == 1) {
                Global.launchCount = 0;
                Intent intent = new Intent(activity, Act_Video_Slash.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            } else
                activity.finish();
    }
}
