/*
 * Runs on the UI thread once the song copy finishes. It reloads the multi screen's music and then
 * hides its controls, which resumes playback.
 */
package com.lib.video.my.apps.activity;

class AudioReadyRunnable implements Runnable {

    final AudioExtractThread thread;

    AudioReadyRunnable(final AudioExtractThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.reloadMusic();
        thread.activity.playbackControls.hideControls();

    }
}
