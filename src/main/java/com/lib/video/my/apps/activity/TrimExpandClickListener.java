package com.lib.video.my.apps.activity;

import android.view.View;

class TrimExpandClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    TrimExpandClickListener(Act_Video_Edit_Song song) {
        activity = song;
    }

    /**
     * After zooming out, copies the waveform's start, end, max and offset back, so the activity
     * matches the view before redrawing.
     */
    public void onClick(View v) {
        activity.waveformView.zoomOut();
        activity.startPos = activity.waveformView.getStart();
        activity.endPos = activity.waveformView.getEnd();
        activity.maxPos = activity.waveformView.maxPos();
        activity.offset = activity.waveformView.getOffset();
        activity.targetOffset = activity.offset;
        activity.updateZoomState();
        activity.updateDisplay();
    }
}
