/*
 * Posted by LoadAudioThread after a successful load, to call the editor's onSoundLoaded.
 */
package com.lib.video.my.apps.activity;

class ShowEditorRunnable implements Runnable {
    final LoadAudioThread loader;

    ShowEditorRunnable(LoadAudioThread thread) {
        this.loader = thread;
    }

    @Override
    public void run() {
        this.loader.editor.onSoundLoaded();
    }
}
