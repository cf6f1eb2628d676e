package com.lib.video.my.apps.activity;

import com.obdeMex.flower.video.photo.frame.R;
import com.lib.video.act.audio.AudioReader;

import java.io.File;

class AudioCutThread extends Thread {
    final Act_Video_Edit_Song editor;
    private final String path;
    private final int startMs;
    private final int endMs;
    private final int flags;
    private final CharSequence message;

    AudioCutThread(Act_Video_Edit_Song act_Video_Edit_Song2, String path2, int startFrame2, int endFrame2, int flags2, CharSequence message2) {
        this.editor = act_Video_Edit_Song2;
        this.path = path2;
        this.startMs = startFrame2;
        this.endMs = endFrame2;
        this.flags = flags2;
        this.message = message2;
    }

    @Override
    public void run() {
        File outPath = new File(this.path);
        try {
            this.editor.soundFile.readSamples(outPath, this.startMs, this.endMs - this.startMs);
            AudioReader.open(this.path, new KeepGoingCallback(this));
            this.editor.progressDialog.dismiss();
            CharSequence header = this.message;
            String outPath2 = this.path;
            File file = outPath;
            this.editor.handler.post(new CutDoneRunnable(this, header, outPath2, file, this.flags));
        } catch (Exception e) {
            CharSequence message2;
            Exception e2;
            Exception e3 = e;
            this.editor.progressDialog.dismiss();
            if ("No space left on device".equals(e3.getMessage())) {
                message2 = this.editor.getResources().getText(R.string.sdcard_error);
                e2 = null;
            } else {
                message2 = this.editor.getResources().getText(R.string.error1_2);
                e2 = e3;
            }
            this.editor.handler.post(new WriteErrorRunnable(this, message2, e2));
        }
    }
}
