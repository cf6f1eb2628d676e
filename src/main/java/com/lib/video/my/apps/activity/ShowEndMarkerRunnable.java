/*
 * Marks the editor's end marker visible and sets its alpha to 255, fully opaque.
 */
package com.lib.video.my.apps.activity;

class ShowEndMarkerRunnable implements Runnable {
    final Act_Video_Edit_Song editor;

    ShowEndMarkerRunnable(Act_Video_Edit_Song editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        this.editor.endMarkerVisible = true;
        this.editor.endMarker.setAlpha(255);
    }
}
