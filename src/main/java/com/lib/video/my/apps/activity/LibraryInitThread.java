package com.lib.video.my.apps.activity;

import com.bumptech.glide.Glide;

class LibraryInitThread extends Thread {

    final Act_Video_Show_Multi activity;

    LibraryInitThread(final Act_Video_Show_Multi activity) {
        this.activity = activity;
    }

    /**
     * Clears the image loader's cache on a background thread.
     */
    @Override
    public void run() {
        Glide.get(activity).clearDiskCache();
    }

}
