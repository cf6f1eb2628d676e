/*
 * Dialog button handler that does nothing, so pressing the button changes no state in the
 * activity.
 */
package com.lib.video.my.apps.activity;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {

    final Act_Video_Show_Multi activity;

    DialogNoopListener(Act_Video_Show_Multi multi) {
        activity = multi;
    }

    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
