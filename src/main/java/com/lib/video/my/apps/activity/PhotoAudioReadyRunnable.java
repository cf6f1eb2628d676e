/*
 * On the UI thread, reloads the photo screen's music and then hides its controls. Any exception is
 * swallowed, and a failing reload skips the hide.
 */
package com.lib.video.my.apps.activity;

class PhotoAudioReadyRunnable implements Runnable {
    final PhotoAudioExtractThread thread;

    PhotoAudioReadyRunnable(final PhotoAudioExtractThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        try {
            thread.activity.reloadMusic();
            thread.activity.playbackControls.hideControls();
        } catch (Exception ex) {

        }

    }
}
