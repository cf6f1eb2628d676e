package com.lib.video.my.apps.activity;

/**
 * Mirrors startPos and endPos into the two text fields, polling every 100 ms.
 */
class UpdateTextRunnable implements Runnable {

    final Act_Video_Edit_Song activity;

    UpdateTextRunnable(Act_Video_Edit_Song song) {
        activity = song;
    }

    public void run() {
        // A focused field is skipped so typing is not overwritten. lastStartPos remembers what was
        // last shown.
        if (activity.startPos != activity.lastStartPos && !activity.startText.hasFocus()) {
            activity.startText.setText(activity.formatTime(activity.startPos));
            activity.lastStartPos = activity.startPos;
        }
        if (activity.endPos != activity.lastEndPos && !activity.endText.hasFocus()) {
            activity.endText.setText(activity.formatTime(activity.endPos));
            activity.lastEndPos = activity.endPos;
        }
        // Reposts activity.timerRunnable rather than this, so the loop continues only through that
        // field.
        activity.handler.postDelayed(activity.timerRunnable, 100L);
    }

}
