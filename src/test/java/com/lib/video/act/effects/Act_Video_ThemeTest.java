/*
 * Drives Act_Video_Theme under Robolectric with the effect list of video1.json. It covers the
 * label of each effect, a paid effect that does nothing on tap, and a free effect that downloads,
 * unpacks and then applies. It also covers the offline screen, whose back button asks before going
 * home or finishes at once depending on the open mode. Background work is awaited by polling while
 * the main looper is idled.
 */
package com.lib.video.act.effects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.video.my.apps.AppState;
import com.lib.video.my.apps.activity.Act_Video_Slash;
import com.lib.video.my.apps.activity.Global;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Act_Video_ThemeTest {
    Act_Video_Theme screen;

    @Before
    public void setUp() {
        Host.setUp();
        // Removing Rose's folder makes it start undownloaded, so Download Now shows and the unpack
        // test begins fresh; no theme is selected and the open mode is 1.
        FfmpegUtils.deleteFile(new File(FfmpegUtils.effectsDir, "Rose"));
        AppState.getInstance().setSelectedTheme("");
        AppState.getInstance().setOpenMode(1);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper each time so that
        // results posted from background threads are delivered; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The grid's row for an effect of video1.json (Rose free, Lily paid, Tulip downloaded). */
    View row(String name) {
        // Asks the adapter for a fresh row at the effect's list position; idling lets any posted
        // binding finish before the row is read.
        View row = screen.adapter.getView(EffectLists.filterNames.indexOf(name), null, screen.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    static String label(View row) {
        return ((TextView) row.findViewById(R.id.txtThemeDwn)).getText().toString();
    }

    void open() throws InterruptedException {
        screen = Robolectric.buildActivity(Act_Video_Theme.class).setup().get();
        // Waits for the adapter, which appears once the effect list has loaded.
        waitFor(() -> screen.adapter != null);
    }

    @Test
    public void onlineListsEffectsAndGetNowStaysPaid() throws Exception {
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.txtNotes).getVisibility());
        assertEquals(3, screen.gridView.getAdapter().getCount());
        assertEquals("Download Now", label(row("Rose")));
        assertEquals("Apply", label(row("Tulip")));
        View lily = row("Lily");
        assertEquals("Get Now", label(lily));
        assertNotNull(((ImageView) lily.findViewById(R.id.imgThemeDwn)).getDrawable());
        // Tapping the paid item must open no dialog, download nothing, select nothing and keep the
        // screen open.
        lily.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(FfmpegUtils.effectsDir, "Lily").exists());
        assertEquals("", AppState.getInstance().getSelectedTheme());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void downloadNowUnpacksEffectThenApplySelectsItAndReturns() throws Exception {
        open();
        row("Rose").performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // A progress dialog shows while the download runs, and its dismissal marks the end of
        // unpacking.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        File folder = new File(FfmpegUtils.effectsDir, "Rose");
        waitFor(() -> !progress.isShowing());
        assertTrue(new File(folder, "thumb.png").isFile() && new File(folder, "frame.png").isFile());
        // The zip is removed once its content is unpacked into the folder.
        assertFalse(new File(FfmpegUtils.effectsDir, "Rose.zip").exists());
        View rose = row("Rose");
        assertEquals("Apply", label(rose));
        rose.performClick();
        // Apply stores the effect name as the selected theme and finishes the screen.
        assertEquals("Rose", AppState.getInstance().getSelectedTheme());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineShowsNoteAndBackAsksToGoHome() throws Exception {
        // Clearing the active network makes the screen see no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With open mode 2, back asks before leaving; with mode 1, at the end, back finishes at
        // once.
        AppState.getInstance().setOpenMode(2);
        screen = Robolectric.buildActivity(Act_Video_Theme.class).setup().get();
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNotes).getVisibility());
        screen.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to go home ?", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the dialog and keeps the screen open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());
        Global.launchCount = 1;
        screen.onBackPressed();
        AlertDialog yes = ShadowAlertDialog.getLatestAlertDialog();
        // With Global.launchCount at 1, the positive button starts Act_Video_Slash and finishes
        // the screen.
        yes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Act_Video_Slash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        AppState.getInstance().setOpenMode(1);
        Act_Video_Theme fromPreview = Robolectric.buildActivity(Act_Video_Theme.class).setup().get();
        fromPreview.onBackPressed();
        assertTrue(fromPreview.isFinishing());
        // The latest dialog is still the earlier one, so mode 1 opened no new dialog.
        assertSame(yes, ShadowAlertDialog.getLatestAlertDialog());
    }
}
