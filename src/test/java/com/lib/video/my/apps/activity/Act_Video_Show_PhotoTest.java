/*
 * Tests the single-photo preview with three photos at 2 s and no music set. With no music, the
 * screen copies its bundled my_song into temp.mp3 on a thread and plays it once it is reloaded on
 * the main looper. The time option changes the seconds value so that 60 frames fill 30 s. The test
 * also drags a row to the front, then confirms back to finish the screen and clear the frames.
 */
package com.lib.video.my.apps.activity;

import static com.lib.video.my.apps.activity.Act_Video_Show_MultiTest.drag;
import static com.lib.video.my.apps.activity.Act_Video_Show_MultiTest.idle;
import static com.lib.video.my.apps.activity.Act_Video_Show_MultiTest.source;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.service.Service_ImagesTest;
import com.obdeMex.flower.video.photo.frame.R;
import com.videolib.libffmpeg.FfmpegUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_Video_Show_PhotoTest {
    private final AppState app = AppState.getInstance();

    @Before
    public void setUp() {
        Service_ImagesTest.select(3);
        app.setSecond(2f);
        // A null music choice makes the screen fall back on its bundled song.
        app.setMusic(null);
    }

    @Test
    public void playsMySongAndATimeOptionSetsTheVideoLength() throws Exception {
        Act_Video_Show_Photo screen = Robolectric.buildActivity(Act_Video_Show_Photo.class).setup().get();
        File temp = new File(FfmpegUtils.tempFolder, "temp.mp3");
        // The copy runs on its own thread, then reloads the music on the main looper.
        for (int i = 0; i < 100 && screen.mediaPlayer == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        // The copied file must be exactly as long as the raw resource, checked by comparing byte
        // counts.
        assertEquals(screen.getResources().openRawResource(R.raw.my_song).available(), temp.length());
        assertEquals(source(temp.getPath()), shadowOf(screen.mediaPlayer).getDataSource());
        Service_ImagesTest.runServices();
        assertEquals(60, app.videoImages.size());
        // At 2 s the tick is 100 ms, so 1050 ms gives ten ticks and progress 10.
        idle(1050);
        assertEquals(10, screen.progress);
        assertTrue(screen.mediaPlayer.isPlaying());

        screen.findViewById(R.id.btnTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTime30).performClick();
        // btnTime30 sets seconds so that 60 frames × 50 ms × seconds = 30000 ms, which makes
        // seconds 10 and the tick 500 ms.
        assertEquals(30000, 60 * 50 * app.getSecond(), 0.01);
        idle(1250);  // one frame each 500 ms
        // Progress is expected to start over after the choice: 1250 ms at 500 ms per tick gives 2.
        assertEquals(2, screen.progress);

        String second = app.getSelectedImages().get(1);
        // Row 1 moved onto row 0 brings the second photo to the front.
        drag(screen.findViewById(R.id.rvImages), 1, 0);  // towards the start
        assertEquals(second, app.getSelectedImages().get(0));

        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        assertTrue(app.videoImages.isEmpty());
    }
}
