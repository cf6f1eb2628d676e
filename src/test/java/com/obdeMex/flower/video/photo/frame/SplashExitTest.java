/*
 * Robolectric tests of the splash and exit screens in two network states. With the default
 * network, the splash collapses its icon, loads a page built from Global.checksumKey into the
 * webAds WebView and tints the status bar with app_color. Its start button opens Act_Video_Slash
 * and finishes the splash, and back opens Frame_Exit, whose buttons either return to the splash or
 * just close. With no active network, the web view is collapsed with nothing loaded, and back
 * shows a yes/no dialog instead.
 */
package com.obdeMex.flower.video.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.lib.video.my.apps.activity.Act_Video_Slash;
import com.lib.video.my.apps.activity.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {

    /**
     * Reads the URL last passed to loadUrl on the webAds view through its shadow; it is null when
     * nothing was loaded, which the offline test relies on.
     */
    private static String page(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webAds)).getLastLoadedUrl();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue. It throws a
     * NullPointerException when nothing was started, so call it only after an action that starts
     * an activity.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void onlineSplashShowsPageAndStartOpensHome() {
        Frame_Splash splash = Robolectric.buildActivity(Frame_Splash.class).setup().get();
        assertEquals(0, splash.findViewById(R.id.imgIcon).getLayoutParams().height);
        assertEquals(Global.checksumKey + "strat_app/start_screen.html", page(splash));
        assertEquals(splash.getColor(R.color.app_color), splash.getWindow().getStatusBarColor());
        splash.findViewById(R.id.imgSTart).performClick();
        assertEquals(Act_Video_Slash.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineBackOpensExitWhoseButtonsReturnOrClose() {
        Frame_Splash splash = Robolectric.buildActivity(Frame_Splash.class).setup().get();
        splash.onBackPressed();
        // Peeking leaves the intent queued, so next() below still finds it; the same intent then
        // launches Frame_Exit as Android would have.
        Intent toExit = shadowOf(splash).peekNextStartedActivity();
        assertEquals(Frame_Exit.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        Frame_Exit exit = Robolectric.buildActivity(Frame_Exit.class, toExit).setup().get();
        assertEquals(Global.checksumKey + "exit_app/exit_screen.html", page(exit));
        exit.findViewById(R.id.appreturns).performClick();
        assertEquals(Frame_Splash.class.getName(), next(exit));
        assertTrue(exit.isFinishing());
        // A fresh exit screen built without an intent, so the close button is checked on its own.
        Frame_Exit exit2 = Robolectric.buildActivity(Frame_Exit.class).setup().get();
        exit2.findViewById(R.id.closebtn).performClick();
        assertTrue(exit2.isFinishing());
        assertNull(shadowOf(exit2).getNextStartedActivity());
    }

    @Test
    public void offlineSplashHidesPageAndBackAsksBeforeExit() {
        // Clearing the active network info makes the app see no connection, and this must happen
        // before the splash is built.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Frame_Splash splash = Robolectric.buildActivity(Frame_Splash.class).setup().get();
        assertEquals(0, splash.findViewById(R.id.webAds).getLayoutParams().height);
        assertNull(page(splash));
        splash.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Exit ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the click posted to the main looper, such as the dialog's dismissal,
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
