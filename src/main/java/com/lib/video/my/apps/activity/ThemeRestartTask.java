/*
 * Restarts image generation for the selected theme on the multi screen.
 */
package com.lib.video.my.apps.activity;

import android.content.Intent;

import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.service.Service_Images;

class ThemeRestartTask implements Runnable {

    final Act_Video_Show_Multi activity;

    ThemeRestartTask(final Act_Video_Show_Multi activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clears the stop flag and empties the collected frames. It resets minPosition to
        // Integer.MAX_VALUE, so the first later Math.min takes the real position. Then it starts
        // Service_Images with the theme.
        AppState.stopRequested = false;
        activity.application.videoImages.clear();
        activity.application.minPosition = Integer.MAX_VALUE;
        Intent im = new Intent(
                activity.getApplicationContext(), Service_Images.class);
        im.putExtra("selected_theme", activity.application.getSelectedTheme());
        activity.startService(im);
    }
}
