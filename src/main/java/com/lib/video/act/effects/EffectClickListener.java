/*
 * Dispatches on the tapped item's label text, so the labels the grid shows must match these
 * strings exactly. The tag's position indexes the EffectLists lists.
 */
package com.lib.video.act.effects;

import android.view.View;
import android.widget.TextView;

import com.lib.video.my.apps.AppState;
import com.obdeMex.flower.video.photo.frame.R;

/**
 * A tap on an effect of the grid; the tapped position is the view's tag. "Apply" makes the
 * downloaded effect the selected theme and returns; "Download Now" downloads a free one; "Get Now"
 * (paid) does nothing.
 */
class EffectClickListener implements View.OnClickListener {
    final EffectsAdapter adapter;

    EffectClickListener(EffectsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer position.
        int position = (Integer) v.getTag();
        String label = ((TextView) v.findViewById(R.id.txtThemeDwn)).getText().toString();
        if (label.equals("Apply")) {
            AppState.getInstance().setSelectedTheme(EffectLists.filterNames.get(position));
            // The theme is stored first, then the activity that shows the grid is closed.
            adapter.activity.finish();
        } else if (label.equals("Download Now")) {
            // A String[] is handed on as the task's parameter array, which its doInBackground casts.
            new DownloadEffectTask(adapter.activity).execute(new String[]{EffectLists.filterZips.get(position)});
        }
    }
}
