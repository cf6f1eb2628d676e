/*
 * Handles a tap on an effect sound row. It makes that row the only selection and pauses playback.
 * It then plays the sound from a cached file or starts a download, and flags the song as changed.
 */
package com.lib.video.my.apps.activity;

import android.view.View;

import com.lib.video.act.effects.EffectsData;
import com.obdeMex.flower.video.photo.frame.R;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.File;

class EffectClickListener implements View.OnClickListener {

    final EffectListAdapter adapter;

    EffectClickListener(EffectListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private final int position;

    @Override
    public void onClick(View view) {
        try {
            adapter.selected.clear();
            adapter.selected.put(position, true);
            adapter.activity.pausePlayback();

            // use the cached file if it was downloaded before, otherwise download it
            File file = new File(FfmpegUtils.outputDir + "/" + Act_Video_Edit_Song.getFileName(
                    EffectsData.musicUrls.get(position)));
            if (file.isFile()) {
                adapter.activity.sourcePath = file.getAbsolutePath();
                adapter.activity.finishOpeningSoundFile();
                adapter.activity.playFromFrame(-1);
            } else {
                new MusicDownloadTask(adapter.activity).execute(EffectsData.musicUrls.get(position));
            }
            adapter.activity.songChanged = true;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, including a position outside musicUrls, goes to handleSaveError with
            // the file1 string as its message.
            adapter.activity.handleSaveError(null, adapter.activity.getText(R.string.file1), e);
        }
    }
}
