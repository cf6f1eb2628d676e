/*
 * Holds the helpers the activity tests share and tests the frame-building service, which writes
 * frames for the selected photos into AppState.videoImages in the background. isRunning shows
 * whether a build is still under way, and stopRequested asks it to end early. With four photos and
 * the Tulip theme the service makes 90 frames that carry the overlay border over the photos.
 * Setting minPosition keeps the frames before the moved photo and rebuilds the rest.
 */
package com.lib.video.my.apps.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lib.video.my.apps.AppState;
import com.obdeMex.flower.video.photo.frame.start.Host;
import com.videolib.libffmpeg.FfmpegUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Service_ImagesTest {
    private final AppState app = AppState.getInstance();

    /** Selects sample photos 1..n in order, with no frames built. */
    public static void select(int n) {
        // Clears stopRequested so an earlier stop cannot cut the next build short, and sets
        // minPosition above any index.
        Host.setUp();
        AppState app = AppState.getInstance();
        AppState.stopRequested = false;
        app.videoImages.clear();
        app.minPosition = Integer.MAX_VALUE;
        app.getSelectedImages().clear();
        for (int i = 1; i <= n; i++) {
            // Photos come from Pictures/photo1.jpg to photoN.jpg under external storage, in that
            // order.
            app.getSelectedImages().add(new File(Environment.getExternalStorageDirectory(), "Pictures/photo" + i + ".jpg").getPath());
        }
    }

    /** Runs the services the app started, as Android would, and waits for the frames. */
    public static void runServices() throws InterruptedException {
        Intent started;
        // Each started-service intent is taken off the shadow's list and run on a freshly built
        // service, so the loop ends once none are left.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Service_Images.class, started).create().startCommand(0, 1);
        }
        // Polls up to 600 × 50 ms, about 30 s, for the background build to finish, then fails if
        // it is still running.
        for (int i = 0; i < 600 && Service_Images.isRunning; i++) Thread.sleep(50);
        assertFalse(Service_Images.isRunning);
    }

    @Before
    public void setUp() {
        select(4);
    }

    @Test
    public void buildsFadesWithTheOverlayAndRebuildsFromTheMovedImage() throws Exception {
        File overlay = new File(FfmpegUtils.effectsDir, "Tulip/frame.png");  // unpacked by Host.setUp
        start("Tulip");
        // Four photos give three transitions of 30 frames each, so 90 frames.
        assertEquals(90, app.videoImages.size());
        Bitmap first = BitmapFactory.decodeFile(app.videoImages.get(0));
        // Frame width must be even and equal between the first and the last frame.
        assertEquals(0, first.getWidth() % 2);
        assertEquals(first.getWidth(), BitmapFactory.decodeFile(app.videoImages.get(89)).getWidth());
        int border = BitmapFactory.decodeFile(overlay.getPath()).getPixel(2, 2);
        // The corner pixel matches the overlay, so the overlay is drawn over the photo, while the
        // centre still shows photo 1.
        assertNear(border, first.getPixel(2, 2));
        assertNear(photoCentre(1), first.getPixel(first.getWidth() / 2, first.getHeight() / 2));
        // Frame 30 starts the second transition, so its centre shows photo 2.
        assertNear(photoCentre(2), BitmapFactory.decodeFile(app.videoImages.get(30)).getPixel(first.getWidth() / 2, first.getHeight() / 2));

        ArrayList<String> before = new ArrayList<>(app.videoImages);
        Collections.swap(app.getSelectedImages(), 2, 3);
        // Swapping photos 3 and 4 gives the order 1, 2, 4, 3; with minPosition 2, frames 0–29 are
        // kept and building resumes at frame (2 − 1) × 30 = 30.
        app.minPosition = 2;
        start("Tulip");
        assertEquals(90, app.videoImages.size());
        assertEquals(before.subList(0, 30), app.videoImages.subList(0, 30));
        assertNotEquals(before.get(30), app.videoImages.get(30));
        // Frame 60 starts the transition from index 2, which now holds photo 4.
        assertNear(photoCentre(4), BitmapFactory.decodeFile(app.videoImages.get(60)).getPixel(first.getWidth() / 2, first.getHeight() / 2));
    }

    @Test
    public void stopsWhenAsked() throws Exception {
        // An intent with no theme; isRunning is already true when startCommand returns.
        Robolectric.buildService(Service_Images.class, new Intent()).create().startCommand(0, 1);
        assertTrue(Service_Images.isRunning);
        // Raising the flag while the build runs must end it before all 90 frames are made.
        AppState.stopRequested = true;
        runServices();
        assertTrue(app.videoImages.size() < 90);
    }

    private static void start(String theme) throws InterruptedException {
        // Starts one build with the theme, then drains any further started services and waits for
        // the build to end.
        Robolectric.buildService(Service_Images.class, new Intent().putExtra("selected_theme", theme)).create().startCommand(0, 1);
        runServices();
    }

    private static int photoCentre(int n) {
        Bitmap photo = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "Pictures/photo" + n + ".jpg").getPath());
        // Centre pixel of sample photo n, used as the expected colour of frames that show it.
        return photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red, at shifts 0, 8 and 16, each within 24, leaving alpha out.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 24);
        }
    }
}
