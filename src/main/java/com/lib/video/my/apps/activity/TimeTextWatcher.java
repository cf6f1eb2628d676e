/*
 * After each edit, parses the focused time field as seconds, turns them into waveform pixels with
 * secondsToPixels, stores the result as startFrame or endFrame, and then calls updateDisplay.
 */
package com.lib.video.my.apps.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Seconds typed into the focused time field move that field's marker.
 */
class TimeTextWatcher implements TextWatcher {

    final Act_Video_Edit_Song activity;

    TimeTextWatcher(Act_Video_Edit_Song song) {
        activity = song;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        try {
            // Only the field that has focus is read, so text set on a field without focus moves no
            // marker. For example, 2.5 typed into the start field sets startFrame to
            // secondsToPixels(2.5).
            if (activity.startTimeText.hasFocus()) {
                activity.startFrame = activity.waveform.secondsToPixels(Double.parseDouble(activity.startTimeText.getText().toString()));
                activity.updateDisplay();
            } else if (activity.endTimeText.hasFocus()) {
                activity.endFrame = activity.waveform.secondsToPixels(Double.parseDouble(activity.endTimeText.getText().toString()));
                activity.updateDisplay();
            }
        } catch (NumberFormatException e) {
            // Not a number (yet): the marker stays.
        }
    }
}
