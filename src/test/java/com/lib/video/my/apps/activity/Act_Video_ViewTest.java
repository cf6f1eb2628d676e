/*
 * Tests the player screen. It takes a list of videos and a start position from the intent, plays
 * the chosen entry, and steps through the list with the media controller's next and prev buttons,
 * which stop at either end. After the activity is paused, stopped and brought back, it must keep
 * its position and start playing again.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.lib.video.my.apps.model.VideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Act_Video_ViewTest {

    @Test
    public void playsTheChosenVideoAndMovesThroughTheList() {
        // Three entries with bare names; the path given to each is what the VideoView is expected
        // to receive.
        ArrayList<VideoData> videos = new ArrayList<>(Arrays.asList(new VideoData("a.mp4"), new VideoData("b.mp4"), new VideoData("c.mp4")));
        Intent intent = new Intent().putExtra("SER_VIDEO_DATA", videos).putExtra("VIDEO_POS", 1);
        ActivityController<Act_Video_View> screen = Robolectric.buildActivity(Act_Video_View.class, intent).setup();
        Act_Video_View activity = screen.get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals("b.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The controller is a private field, so it is read by reflection.
        View controller = ReflectionHelpers.getField(activity, "mediaController");
        // The controller's next and prev buttons carry platform ids, so they are looked up in the
        // system resources by name.
        View next = controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        View prev = controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        next.performClick();
        assertEquals("c.mp4", video.getVideoPath());
        // On the last entry, next stays on c.mp4.
        next.performClick();
        assertEquals("c.mp4", video.getVideoPath());
        prev.performClick();
        prev.performClick();
        assertEquals("a.mp4", video.getVideoPath());
        // On the first entry, prev stays on a.mp4.
        prev.performClick();
        assertEquals("a.mp4", video.getVideoPath());

        activity.videoView.seekTo(4000);  // played on to 4 s, then left and come back to
        // After the full lifecycle cycle, the position 4000 must be restored and the view must be
        // in START again.
        screen.pause().stop().restart().start().resume();
        assertEquals(4000, activity.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
