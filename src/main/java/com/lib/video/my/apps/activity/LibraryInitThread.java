package com.lib.video.my.apps.activity;

import android.content.Context;

import com.a.a.h_2;

class LibraryInitThread extends Thread {

    final Act_Video_Show_Multi activity;

    LibraryInitThread(final Act_Video_Show_Multi activity) {
        this.activity = activity;
    }

    /**
     * Runs this call on a background thread and passes the activity as the Context.
     */
    @Override
    public void run() {
        h_2.a((Context) activity).i();
    }

}
