/*
 * Progress listener for AudioCutThread's reopening of the cut file; it ignores the fraction and
 * always returns true.
 */
package com.lib.video.my.apps.activity;

import com.lib.video.act.audio.ProgressListener;

class KeepGoingCallback implements ProgressListener {
    final AudioCutThread task;

    KeepGoingCallback(AudioCutThread thread) {
        this.task = thread;
    }

    @Override
    public boolean onProgress(double d) {
        return true;
    }
}
