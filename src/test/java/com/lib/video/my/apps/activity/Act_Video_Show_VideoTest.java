/*
 * Tests the video preview with two photos and a music file. On launch the screen fills in the
 * music item's duration. Drags reorder the photos, and the final order has the first photo moved
 * to index 1. Create opens the export screen and starts a rebuild that yields 30 frames, one
 * transition for two photos, beginning with a new frame.
 */
package com.lib.video.my.apps.activity;

import static com.lib.video.my.apps.activity.Act_Video_Show_MultiTest.*;
import static org.junit.Assert.*;

import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.service.Service_ImagesTest;
import com.obdeMex.flower.video.photo.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_Video_Show_VideoTest {
    private final AppState app = AppState.getInstance();

    @Test
    public void measuresTheMusicReordersAndCreatesWithRebuiltFrames() throws Exception {
        Service_ImagesTest.select(2);
        AudioItem music = song("morning_tune.mp3");
        app.setMusic(music);
        Act_Video_Show_Video screen = Robolectric.buildActivity(Act_Video_Show_Video.class).setup().get();
        // Measuring the music is posted work, so the looper runs 100 ms before the duration is
        // checked.
        idle(100);
        assertTrue(music.duration > 0);
        // Runs the services started at launch so the old frames exist to compare against.
        Service_ImagesTest.runServices();
        String first = app.getSelectedImages().get(0), oldFrame = app.videoImages.get(0);

        drag(screen.findViewById(R.id.rvImages), 0, 1);
        assertEquals(first, app.getSelectedImages().get(1));
        drag(screen.findViewById(R.id.rvImages), 1, 0);  // and back towards the start
        assertEquals(first, app.getSelectedImages().get(0));
        // The last drag leaves the first photo at index 1, so the rebuilt frames start from the
        // other photo.
        drag(screen.findViewById(R.id.rvImages), 0, 1);
        screen.findViewById(R.id.btnCreate).performClick();
        assertEquals(Act_Video_Dwn.class.getName(), next(screen));
        // Create starts the frame service again, and its run is awaited here.
        Service_ImagesTest.runServices();
        // Two photos give one transition of 30 frames.
        assertEquals(30, app.videoImages.size());
        assertNotEquals(oldFrame, app.videoImages.get(0));
    }
}
