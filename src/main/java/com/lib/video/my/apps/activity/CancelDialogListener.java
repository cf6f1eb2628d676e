/*
 * Cancelling the dialog clears the editor's loadingStarted flag, which ProgressCallback returns
 * and LoadAudioThread checks before showing the editor.
 */
package com.lib.video.my.apps.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final Act_Video_Edit_Song editor;

    CancelDialogListener(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.editor.loadingStarted = false;
    }
}
