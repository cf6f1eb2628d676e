/*
 * Maps a preparation-phase percent onto the first quarter of the overall scale and shows it on the
 * bar, the text and the progress view of Act_Video_Dwn.
 */
package com.lib.video.my.apps.activity;

class PreparingProgressRunnable implements Runnable {

    final Act_Video_Dwn dwnActivity;

    PreparingProgressRunnable(Act_Video_Dwn dwnActivity, int i) {
        this.dwnActivity = dwnActivity;
        this.progress = i;
    }

    private final int progress;

    // preparing covers the first 25% of the overall progress
    public void run() {
        // Example: progress 60 gives 60 * 25 / 100 = 15; 100 gives 25, the value where the
        // creating phase begins.
        int i = (int) (this.progress * 25.0f / 100f);
        this.dwnActivity.progressBar.setProgress(i);
        this.dwnActivity.progressText.setText(String.format("Preparing Video %02d%%", i));
        this.dwnActivity.progressView.updateProgress(i);
    }
}
