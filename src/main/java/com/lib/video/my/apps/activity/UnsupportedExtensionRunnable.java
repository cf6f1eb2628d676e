/*
 * Posted by LoadAudioThread when AudioReader.open returns null. It reports the prepared message
 * through handleSaveError, passing a new empty Exception because there is no real one.
 */
package com.lib.video.my.apps.activity;

class UnsupportedExtensionRunnable implements Runnable {
    final LoadAudioThread loader;
    private final String message;

    UnsupportedExtensionRunnable(LoadAudioThread thread, String message) {
        this.loader = thread;
        this.message = message;
    }

    @Override
    public void run() {
        this.loader.editor.handleSaveError("UnsupportedExtension", this.message, new Exception());
    }
}
