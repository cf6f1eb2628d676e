/*
 * Opens the finished-video screen with a "video_path" extra and drives its VideoView through the
 * Robolectric shadow. It first checks that the path reaches the view. It then fires the prepared
 * callback itself, which sets the seek bar maximum and the duration label. Next it seeks and runs
 * the main looper so the screen's posted updates fill in progress and current time. Finally it
 * fires completion and checks that later seeks and idle time no longer move the progress.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.obdeMex.flower.video.photo.frame.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Act_Video_Last_ScreenTest {

    @Test
    public void playsTheVideoWithSeekBarAndTimeLabels() throws Exception {
        Host.setUp();
        Intent intent = new Intent().putExtra("video_path", "/sdcard/Output/made.mp4");
        Act_Video_Last_Screen screen = Robolectric.buildActivity(Act_Video_Last_Screen.class, intent).setup().get();
        ShadowVideoView video = shadowOf(screen.videoView);
        assertEquals("/sdcard/Output/made.mp4", video.getVideoPath());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("/sdcard/Output/made.mp4");
        player.prepare();
        // The shadow never calls the prepared listener on its own, so the test passes in its own
        // prepared player; a 10000 ms length gives a seek bar maximum of 10000 and the label
        // "00:10".
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(10000, screen.seekBar.getMax());
        assertEquals("00:10", screen.durationText.getText().toString());
        // The shadow's duration is set by hand so the view reports a length; after the seek to
        // 3000, idling 1000 ms lets the posted updates copy 3000 into the seek bar and "00:03"
        // into the label.
        video.setDuration(10000);
        screen.videoView.seekTo(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(100, player.getCurrentPosition());
        assertEquals(3000, screen.seekBar.getProgress());
        assertEquals("00:03", screen.currentTimeText.getText().toString());
        assertEquals(View.INVISIBLE, screen.overlayView.getVisibility());
        // After completion the label shows the full "00:10", while a seek to 5000 and 500 ms more
        // of idling leave the seek bar at 3000, so updates are expected to stop once playback
        // completes.
        video.getOnCompletionListener().onCompletion(player);
        screen.videoView.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("00:10", screen.currentTimeText.getText().toString());
        assertEquals(3000, screen.seekBar.getProgress());
    }
}
