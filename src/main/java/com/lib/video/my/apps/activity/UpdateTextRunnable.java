package com.lib.video.my.apps.activity;

/**
 * Mirrors startFrame and endFrame into the two text fields, polling every 100 ms.
 */
class UpdateTextRunnable implements Runnable {

    final Act_Video_Edit_Song activity;

    UpdateTextRunnable(Act_Video_Edit_Song activity) {
        this.activity = activity;
    }

    public void run() {
        // A focused field is skipped so typing is not overwritten. cachedStartFrame and
        // cachedEndFrame remember what was last shown.
        if (activity.startFrame != activity.cachedStartFrame && !activity.startTimeText.hasFocus()) {
            activity.startTimeText.setText(activity.formatFrameTime(activity.startFrame));
            activity.cachedStartFrame = activity.startFrame;
        }
        if (activity.endFrame != activity.cachedEndFrame && !activity.endTimeText.hasFocus()) {
            activity.endTimeText.setText(activity.formatFrameTime(activity.endFrame));
            activity.cachedEndFrame = activity.endFrame;
        }
        // Reposts activity.progressUpdater rather than this, so the loop continues only through that
        // field.
        activity.handler.postDelayed(activity.progressUpdater, 100L);
    }

}
