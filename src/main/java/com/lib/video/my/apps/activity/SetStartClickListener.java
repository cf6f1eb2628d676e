package com.lib.video.my.apps.activity;

import android.view.View;

class SetStartClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    SetStartClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    /**
     * Only while playing: the playback position plus playOffsetMs, converted to waveform pixels,
     * becomes the start.
     */
    public void onClick(View v) {
        if (activity.playing) {
            activity.startFrame = activity.waveform.millisecsToPixels(activity.mediaPlayer.getCurrentPosition() + activity.playOffsetMs);
            activity.updateDisplay();
        }
    }
}
