/*
 * Carries a finished cut's title, path, file and duration from AudioCutThread to the editor's
 * afterSavingSong. It is posted to the editor's handler, so that call runs there and not on the
 * worker thread.
 */
package com.lib.video.my.apps.activity;

import java.io.File;

class CutDoneRunnable implements Runnable {
    final AudioCutThread task;
    private final File file;
    private final int duration;
    private final CharSequence title;
    private final String path;

    CutDoneRunnable(AudioCutThread thread, CharSequence title, String path, File file, int duration) {
        this.task = thread;
        this.title = title;
        this.path = path;
        this.file = file;
        this.duration = duration;
    }

    @Override
    public void run() {
        this.task.editor.afterSavingSong(this.title, this.path, this.file, this.duration);
    }
}
