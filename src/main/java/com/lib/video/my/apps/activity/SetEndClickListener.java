/*
 * While playing, sets the end marker at the playback position plus playOffsetMs, converted to
 * waveform pixels, then redraws and pauses; a tap while stopped does nothing.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class SetEndClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    SetEndClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.playing) {
            activity.endFrame = activity.waveform.millisecsToPixels(activity.mediaPlayer.getCurrentPosition() + activity.playOffsetMs);
            activity.updateDisplay();
            activity.pausePlayback();
        }
    }
}
