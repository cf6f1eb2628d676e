/*
 * Zoom-out button for Act_Video_Edit_Song. The waveform zooms first, and only then are its
 * positions read, since zooming changes them.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

    final Act_Video_Edit_Song activity;

    ZoomOutClickListener(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    /**
     * After zooming out, copies the waveform's start, end, max and offset back, so the activity
     * matches the view before redrawing.
     */
    public void onClick(View v) {
        activity.waveform.zoomOut();
        activity.startFrame = activity.waveform.getStart();
        activity.endFrame = activity.waveform.getEnd();
        activity.totalFrames = activity.waveform.maxPos();
        activity.scrollOffset = activity.waveform.getOffset();
        // The scroll target is set equal to the new offset, so both start from the zoomed
        // position.
        activity.targetScrollOffset = activity.scrollOffset;
        // The zoom buttons are updated before the redraw.
        activity.updateZoomButtons();
        activity.updateDisplay();
    }
}
