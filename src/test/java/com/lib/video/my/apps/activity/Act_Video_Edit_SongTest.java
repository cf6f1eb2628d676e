/*
 * Exercises Act_Video_Edit_Song under Robolectric. It covers listing device and online songs,
 * loading one into the waveform, and playing between the markers. It also covers moving the
 * markers by buttons, typing, dragging and zoom, toggling the lists from the menu, and saving the
 * cut as the chosen music. until polls with the main looper idled, frame advances the clock and
 * draws the window, and row, item and text find views to tap. The marker fields hold waveform
 * pixels, which equal frames at the default zoom.
 */
package com.lib.video.my.apps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lib.video.act.audio.AudioReader;
import com.lib.video.my.apps.AppState;
import com.obdeMex.flower.video.photo.frame.R;
import com.obdeMex.flower.video.photo.frame.start.Host;
import com.videolib.libffmpeg.FfmpegUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Act_Video_Edit_SongTest {
    private Act_Video_Edit_Song a;

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, idling the main looper so that posted results
        // land.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void open() throws InterruptedException {
        a = Robolectric.buildActivity(Act_Video_Edit_Song.class).setup().get();
        // Loading is asynchronous, so both the decoded sound and the media player must be ready
        // before a test touches them.
        until(() -> a.soundLoaded && a.mediaPlayer != null);
    }

    /** Time passes and the screen draws a frame, as on a device. */
    private void frame(int ms) {
        // idleFor advances the looper clock, running the delayed messages due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        View d = a.getWindow().getDecorView();
        // Drawing into a bitmap runs each view's onDraw, including the waveform's, whose
        // onWaveformLayout callback then reaches the screen.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private CheckBox row(int list, int i) {
        // Only children the list has laid out exist, so i must be a row on screen.
        return (CheckBox) ((ViewGroup) a.findViewById(list)).getChildAt(i);
    }

    /** The toolbar's menu item of that title. */
    private TextView item(String title) {
        // The menu is opened before the decor view is searched for the title.
        a.openOptionsMenu();
        return text(a.getWindow().getDecorView(), title);
    }

    private static TextView text(View v, String s) {
        // Depth-first search that returns the first TextView whose text equals s, or null if there
        // is none.
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void listsDeviceSongsLoadsTheFirstAndAnotherOnTap() throws Exception {
        open();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.dl_recycle_music)).getAdapter().getItemCount());
        // Songs come from the device's Music folder; the first is checked and loaded on open.
        assertEquals("evening_tune", row(R.id.dl_recycle_music, 0).getText().toString());
        assertTrue(row(R.id.dl_recycle_music, 0).isChecked());
        assertTrue(a.sourcePath.endsWith("evening_tune.mp3"));
        int frames = a.totalFrames;
        assertEquals(0, a.startFrame);
        assertEquals(frames, a.endFrame);
        // At the default zoom one pixel is one frame, so the end marker equals the reader's frame
        // count.
        assertEquals(frames, AudioReader.open(a.sourcePath, null).getLength());

        // Tapping another row reloads: the check moves to that row and the end marker resets to
        // the new song's length.
        row(R.id.dl_recycle_music, 1).performClick();
        until(() -> a.soundLoaded);
        assertTrue(a.sourcePath.endsWith("morning_tune.mp3"));
        assertTrue(row(R.id.dl_recycle_music, 1).isChecked());
        assertFalse(row(R.id.dl_recycle_music, 0).isChecked());
        assertTrue(a.totalFrames != frames);
        assertEquals(a.totalFrames, a.endFrame);
    }

    @Test
    public void noSongsClosesTheScreen() throws Exception {
        // With the Music folder gone, the device list is empty.
        FfmpegUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), "Music"));
        a = Robolectric.buildActivity(Act_Video_Edit_Song.class).setup().get();
        until(a::isFinishing);
        assertEquals("No Music Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSaysSo() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(Act_Video_Edit_Song.class).setup().get();
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineSongIsDownloadedOnceAndLoaded() throws Exception {
        open();
        RecyclerView online = a.findViewById(R.id.dl_reycle_add_music);
        // The online list fills asynchronously with 5 songs from the stub server.
        until(() -> online.getAdapter() != null && online.getAdapter().getItemCount() == 5);
        assertEquals("Song One", row(R.id.dl_reycle_add_music, 0).getText().toString());
        File song = new File(FfmpegUtils.outputDir, "song_one.mp3");
        row(R.id.dl_reycle_add_music, 0).performClick();
        until(() -> song.getPath().equals(a.sourcePath) && a.soundLoaded);
        // The download lands in outputDir under the song's file name, with the same length as the
        // served file.
        assertEquals(new File(Host.ROOT, "stubs/server/songs/song_one.mp3").length(), song.length());

        // An unchanged modification time after the second tap shows the existing file is reused
        // rather than downloaded again; soundLoaded is cleared so the wait sees the reload.
        song.setLastModified(1000000L);
        a.soundLoaded = false;
        row(R.id.dl_reycle_add_music, 0).performClick();
        until(() -> a.soundLoaded);
        assertEquals(1000000L, song.lastModified());
    }

    @Test
    public void playsFromStartMarkerToEndMarker() throws Exception {
        open();
        a.startFrame = a.totalFrames / 4;
        a.endFrame = a.totalFrames / 2;
        // pixelsToMillisecs turns the marker into a time, since pixels equal frames at this zoom.
        int startMs = a.waveform.pixelsToMillisecs(a.startFrame);
        click(R.id.dl_ib_play);
        assertTrue(a.playing);
        assertTrue(startMs > 0);
        // Playback begins at the start marker's time, kept as playOffsetMs.
        assertEquals(startMs, a.playOffsetMs);
        // Stopping 100 ms short of the end marker keeps it playing; 150 ms more passes the end and
        // stops it, leaving the end time text at the marker's time.
        frame(a.waveform.pixelsToMillisecs(a.endFrame) - startMs - 100);
        assertTrue(a.playing);
        frame(150);
        assertFalse(a.playing);
        assertEquals(a.formatFrameTime(a.endFrame), a.endTimeText.getText().toString());
    }

    @Test
    public void controlsMoveMarkersAndZoom() throws Exception {
        open();
        int total = a.totalFrames;
        // Four clicks, but only two take effect: from level 2 the zoom stops at level 4, scale 4,
        // so pixel values become four times larger and zoom in is disabled.
        for (int i = 0; i < 4; i++) click(R.id.dl_ib_zoom_in);
        assertEquals(4 * total, a.totalFrames);
        assertEquals(4 * total, a.endFrame);
        assertFalse(a.findViewById(R.id.dl_ib_zoom_in).isEnabled());
        click(R.id.dl_ib_zoom_out);
        click(R.id.dl_ib_zoom_out);
        // Two zoom outs return to level 2 and the original values.
        assertEquals(total, a.endFrame);

        a.endTimeText.requestFocus();
        // Typing seconds into the focused end field moves the end marker to secondsToPixels of
        // that value.
        a.endTimeText.setText("1");
        assertEquals(a.waveform.secondsToPixels(1), a.endFrame);

        long t = SystemClock.uptimeMillis();
        // Dragging the start marker from x 100 to 110 moves it 10 pixels, from 0 to 10.
        a.startMarker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        a.startMarker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 110, 5, 0));
        assertEquals(10, a.startFrame);

        click(R.id.dl_ib_play);
        frame(300);
        click(R.id.dl_btn_mark_start);
        // Mark start sets the start marker to the playback position, the player time plus the play
        // offset, converted to pixels.
        assertEquals(a.waveform.millisecsToPixels(a.mediaPlayer.getCurrentPosition() + a.playOffsetMs), a.startFrame);
        // Forwards stops playback; rewinds then moves focus to the start marker.
        click(R.id.dl_ib_forwards);
        frame(20);
        assertFalse(a.playing);
        click(R.id.dl_ib_rewinds);
        assertTrue(a.startMarker.hasFocus());

        a.endTimeText.requestFocus();
        a.endTimeText.setText("1");
        a.startTimeText.requestFocus();
        a.startTimeText.setText("0.5");
        a.endTimeText.requestFocus();
        // After focus leaves the start field and time passes, its text is rewritten from the start
        // marker through formatFrameTime, while the end marker keeps its typed 1 s.
        frame(200);
        assertEquals(a.formatFrameTime(a.startFrame), a.startTimeText.getText().toString());
        assertEquals(a.waveform.secondsToPixels(1), a.endFrame);
    }

    @Test
    public void menuTogglesTheListsAndPauses() throws Exception {
        open();
        click(R.id.dl_ib_play);
        // The item's title alternates between My Album and Online; the first tap shows the second
        // list, hides the first and pauses playback.
        TextView item = item("My Album");
        item.performClick();
        assertEquals("Online", item.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.dl_lin_add_music2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.dl_lin_add_music).getVisibility());
        assertFalse(a.mediaPlayer.isPlaying());
        item.performClick();
        assertEquals("My Album", item.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.dl_lin_add_music).getVisibility());
    }

    @Test
    public void doneSavesTheCutAsTheChosenMusic() throws Exception {
        open();
        a.endFrame = a.totalFrames / 2;
        // Expected frames: the end marker converted from pixels to seconds, then from seconds to
        // audio frames.
        int frames = a.waveform.secondsToFrames(a.waveform.pixelsToSeconds(a.endFrame));
        item("Done").performClick();
        until(a::isFinishing);
        // Done writes the cut to outputDir/temp.mp3, makes it the chosen music and returns
        // RESULT_OK.
        File cut = new File(FfmpegUtils.outputDir, "temp.mp3");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(cut.getPath(), AppState.getInstance().getMusic().path);
        assertEquals(frames, AudioReader.open(cut.getPath(), null).getLength());
        // The result's URI must resolve through the content resolver to a row whose _data column
        // is the cut's path.
        Cursor c = a.getContentResolver().query(shadowOf(a).getResultIntent().getData(), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(cut.getPath(), c.getString(c.getColumnIndex("_data")));
    }

    @Test
    public void tinyCutIsRefused() throws Exception {
        open();
        // An end marker of 1 pixel makes the cut too small: an alert with small1 shows and nothing
        // is written.
        a.endFrame = 1;
        item("Done").performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && a.getString(R.string.small1).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(new File(FfmpegUtils.outputDir, "temp.mp3").exists());
        assertFalse(a.isFinishing());
    }

    @Test
    public void unsupportedFileShowsItsMessageAndOkCloses() throws Exception {
        open();
        File odd = new File(Environment.getExternalStorageDirectory(), "clip.xyz");
        // A file of zeros with an extension the reader does not know.
        Files.write(odd.toPath(), new byte[1000]);
        a.sourcePath = odd.getPath();
        a.finishOpeningSoundFile();
        // The message is cutter1 followed by the file's extension.
        String message = a.getString(R.string.cutter1) + " xyz";
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The positive button closes the screen as cancelled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(a::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
