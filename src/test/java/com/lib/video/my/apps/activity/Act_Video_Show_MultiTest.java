/*
 * Tests the multi-photo preview. Setup selects three photos at 2 s each, with no theme and a music
 * file, then builds the screen and runs the frame services it starts. The first test covers frame
 * timing, tap to pause, the duration list, and drag reordering that rebuilds the frames. The
 * second covers the song, music and effects buttons, Create, and the back dialog. The static
 * helpers here are reused by the photo and video preview tests.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;

import com.lib.video.act.effects.Act_Video_Theme;
import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.model.AudioItem;
import com.lib.video.my.apps.service.Service_ImagesTest;
import com.obdeMex.flower.video.photo.frame.R;
import com.videolib.libffmpeg.FfmpegUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Act_Video_Show_MultiTest {
    /**
     * This is the singleton every screen and service reads, so each setUp resets it through
     * Service_ImagesTest.select before building a screen.
     */
    private final AppState app = AppState.getInstance();
    private Act_Video_Show_Multi screen;

    /**
     * Builds an AudioItem with only its path set, pointing at Music/name under external storage.
     */
    static AudioItem song(String name) {
        AudioItem music = new AudioItem();
        music.path = new File(Environment.getExternalStorageDirectory(), "Music/" + name).getPath();
        return music;
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock on by ms, running every task posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Long-presses row from of the list and moves it over row to. */
    static void drag(RecyclerView list, int from, int to) {
        // The down, move and up events share down time t, and the later two carry event time t +
        // 1000, so they report a press held for 1000 ms; each lands 5 px inside the top left
        // corner of its row.
        View a = list.getChildAt(from), b = list.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
    }

    static String next(Activity screen) {
        // Returns the class name of the next recorded started activity; each call takes one entry
        // off the shadow's list.
        return shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    static DataSource source(String path) {
        // Wraps a path the way the shadow MediaPlayer records its data source, so the two compare
        // equal.
        return DataSource.toDataSource(path);
    }

    @Before
    public void setUp() throws Exception {
        // Three photos at 2 s each give the 60 frames asserted below.
        Service_ImagesTest.select(3);
        app.setSecond(2f);
        app.setSelectedTheme("");
        app.setMusic(song("morning_tune.mp3"));
        screen = Robolectric.buildActivity(Act_Video_Show_Multi.class).setup().get();
        // Runs the frame-building services the screen started in onCreate, so the frames exist
        // before any test body runs.
        Service_ImagesTest.runServices();
    }

    @Test
    public void playsFramesWithMusicPausesOnTapTakesADurationAndRebuildsAfterADrag() throws Exception {
        // 60 frames for three photos means 30 frames for each pair of neighbouring photos.
        assertEquals(60, screen.seekBar.getMax());
        // At 2 s per frame step the tick is 100 ms, so 1050 ms gives ten ticks: imageIndex reaches
        // 10, while the seek bar shows 9, one step behind.
        idle(1050);  // one frame each 50 x 2 ms
        assertEquals(10, screen.imageIndex);
        assertEquals(9, screen.seekBar.getProgress());
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(source(song("morning_tune.mp3").path), shadowOf(screen.mediaPlayer).getDataSource());

        // Tapping the video pauses both the frames and the music and shows the play icon.
        screen.videoLayout.performClick();
        idle(1000);
        assertEquals(11, screen.imageIndex);  // the frame already posted still shows
        assertFalse(screen.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, screen.playPauseView.getVisibility());

        screen.findViewById(R.id.btnDuration).performClick();
        RecyclerView durations = screen.findViewById(R.id.rvDurations);
        assertTrue(((CheckedTextView) durations.getChildAt(2)).isChecked());  // 2.0 Second
        // Picking 1.0 Second halves the tick to 50 ms and also resumes playback, as the later
        // isPlaying check shows.
        durations.getChildAt(0).performClick();  // 1.0 Second
        assertEquals(1f, app.getSecond(), 0);
        assertTrue(((CheckedTextView) durations.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) durations.getChildAt(2)).isChecked());
        idle(1);  // the fade runs its frames, moving the clock on
        int shown = screen.imageIndex;
        idle(1000);
        // At 50 ms per frame, 1000 ms of idling advances about 20 frames; the delta of 1 allows
        // for where the tick boundary falls.
        assertEquals(20, screen.imageIndex - shown, 1);
        assertTrue(screen.mediaPlayer.isPlaying());

        // Keeps the first photo and first frame so the drags and the rebuild can be checked
        // against them.
        String first = app.getSelectedImages().get(0), oldFrame = app.videoImages.get(0);
        // Moving row 0 onto row 1 swaps them, so the first photo moves to index 1.
        drag(screen.findViewById(R.id.rvImages), 0, 1);
        assertEquals(first, app.getSelectedImages().get(1));
        // Row 2 moved onto row 1 pushes the first photo, now at index 1, along to index 2.
        drag(screen.findViewById(R.id.rvImages), 2, 1);  // back towards the start
        assertEquals(first, app.getSelectedImages().get(2));
        // The rebuild is posted rather than run at once, so the looper runs for 100 ms before the
        // started services run.
        idle(100);
        Service_ImagesTest.runServices();
        assertEquals(60, app.videoImages.size());
        // Frame 0 is written anew after the reorder, so its path differs from the old one.
        assertNotEquals(oldFrame, app.videoImages.get(0));
    }

    @Test
    public void changesSongMusicAndEffectThenCreatesOrExits() throws Exception {
        screen.findViewById(R.id.btnSong).performClick();
        // The song button copies into this temp.mp3; the loop below polls up to 100 × 50 ms, about
        // 5 s, for the player to switch to it.
        File temp = new File(FfmpegUtils.tempFolder, "temp.mp3");
        // The copy runs on its own thread, then reloads the music on the main looper.
        for (int i = 0; i < 100 && (screen.mediaPlayer == null
                || !source(temp.getPath()).equals(shadowOf(screen.mediaPlayer).getDataSource())); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(source(temp.getPath()), shadowOf(screen.mediaPlayer).getDataSource());
        assertTrue(screen.mediaPlayer.isPlaying());

        screen.findViewById(R.id.btnMusic).performClick();
        // The music button starts the song editor for a result.
        IntentForResult music = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Act_Video_Edit_Song.class.getName(), music.intent.getComponent().getClassName());
        // The test stores the new music in AppState itself, then returns RESULT_OK; the screen
        // reloads the player from that and plays.
        app.setMusic(song("evening_tune.mp3"));
        shadowOf(screen).receiveResult(music.intent, Activity.RESULT_OK, new Intent());
        assertEquals(source(song("evening_tune.mp3").path), shadowOf(screen.mediaPlayer).getDataSource());
        assertTrue(screen.mediaPlayer.isPlaying());

        screen.findViewById(R.id.btnEffects).performClick();
        // The effects button opens the theme picker and records open mode 1, as against 2 from the
        // home screen.
        IntentForResult effects = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Act_Video_Theme.class.getName(), effects.intent.getComponent().getClassName());
        assertEquals(1, app.getOpenMode());
        app.setSelectedTheme("Tulip");
        // Even a cancelled result makes the screen clear the frames and start the service with the
        // theme now in AppState, "Tulip" here.
        shadowOf(screen).receiveResult(effects.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertTrue(app.videoImages.isEmpty());
        assertEquals("Tulip", shadowOf(screen.getApplication()).peekNextStartedService().getStringExtra("selected_theme"));
        Service_ImagesTest.runServices();
        // Running that service rebuilds all 60 frames with the theme.
        assertEquals(60, app.videoImages.size());

        screen.findViewById(R.id.btnCreate).performClick();
        assertEquals(Act_Video_Dwn.class.getName(), next(screen));
        screen.onBackPressed();
        // The negative button of the back dialog leaves the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // The positive button finishes the screen, clears the frames and opens the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        assertTrue(app.videoImages.isEmpty());
        assertEquals(Act_Video_Slash.class.getName(), next(screen));
    }
}
