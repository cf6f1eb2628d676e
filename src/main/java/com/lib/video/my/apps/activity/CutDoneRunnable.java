package com.lib.video.my.apps.activity;

import java.io.File;

class CutDoneRunnable implements Runnable {
    final AudioCutThread task;
    private final File file;
    private final int flags;
    private final CharSequence message;
    private final String path;

    CutDoneRunnable(AudioCutThread thread, CharSequence message2, String path2, File file2, int flags2) {
        this.task = thread;
        this.message = message2;
        this.path = path2;
        this.file = file2;
        this.flags = flags2;
    }

    @Override
    public void run() {
        this.task.editor.afterSavingSong(this.message, this.path, this.file, this.flags);
    }
}
