/*
 * Dialog button listener for the photo screen whose click does nothing, so pressing the button has
 * no effect beyond the dialog's own handling.
 */
package com.lib.video.my.apps.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements
        DialogInterface.OnClickListener {

    final Act_Video_Show_Photo activity;

    EmptyDialogClickListener(final Act_Video_Show_Photo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {

    }
}
