/*
 * Finishes the Act_Video_Edit_Song it was given, whatever which holds, so every button of the
 * dialog closes the screen.
 */
package com.lib.video.my.apps.activity;

import android.content.DialogInterface;

/**
 * OK on the result dialog closes the music screen.
 */
class ResultDialogListener implements DialogInterface.OnClickListener {

    final Act_Video_Edit_Song activity;

    ResultDialogListener(Act_Video_Edit_Song song) {
        activity = song;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
