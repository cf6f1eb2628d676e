/*
 * Marks the editor's start marker visible and sets its alpha to 255, fully opaque, when run.
 */
package com.lib.video.my.apps.activity;

class ShowStartMarkerRunnable implements Runnable {
    final Act_Video_Edit_Song editor;

    ShowStartMarkerRunnable(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.startMarkerVisible = true;
        this.editor.startMarker.setAlpha(255);
    }
}
