/*
 * Closes the exit screen when the attached view is clicked, by finishing the Frame_Exit activity
 * passed to the constructor.
 */
package com.obdeMex.flower.video.photo.frame;

import android.view.View;

class ExitFinishListener implements View.OnClickListener {
    final Frame_Exit exitActivity;

    ExitFinishListener(Frame_Exit exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onClick(View v) {
        this.exitActivity.finish();
    }
}
