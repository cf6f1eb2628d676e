/*
 * Maps a creation-phase percent onto the overall scale and shows it on the bar, the text and the
 * progress view of Act_Video_Dwn.
 */
package com.lib.video.my.apps.activity;

class CreatingProgressRunnable implements Runnable {

    final Act_Video_Dwn dwnActivity;

    CreatingProgressRunnable(Act_Video_Dwn dwnActivity, int i) {
        this.dwnActivity = dwnActivity;
        this.progress = i;
    }

    private final int progress;

    // creating covers the remaining 75% of the overall progress
    public void run() {
        // Example: progress 40 gives 40 * 75 / 100 = 30, plus 25 = 55; 0 gives 25 and 100 gives
        // 100.
        int i = (int) (this.progress * 75.0f / 100f) + 25;
        this.dwnActivity.progressBar.setProgress(i);
        this.dwnActivity.progressText.setText(String.format("Creating Video %02d%%", i));
        this.dwnActivity.progressView.updateProgress(i);
    }
}
