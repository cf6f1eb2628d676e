/*
 * Drives a whole session of the app under Robolectric, doing by hand what the Android system would
 * do. It keeps a stack of activity controllers alongside the request code each one was started
 * with. After every step, settle repeatedly idles the main looper and calls route, which starts
 * services, pushes newly started activities, pops finished ones and returns results. The same loop
 * prepares new VideoViews. show then prints the state and saves pictures, numbered by shot.
 */
package com.obdeMex.flower.video.photo.frame.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obdeMex.flower.video.photo.frame.Frame_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The run behind {@link AppStart}: launches Frame_Splash, then does each step as a user would and
 * routes what the app starts (activities, results, services) as Android would. Steps:
 * {@code tap:<text, id name or description>} (the first such view, or with {@code #n} the n-th,
 * counting from 1; a field tapped takes the focus), {@code type:<text>} (the focused field's text),
 * {@code back}, {@code menu:<id name>}, {@code wait:<ms>}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * The top entry is the visible activity, and each entry lines up with the entry at the same
     * depth in requestCodes.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * A negative code marks an activity whose result is not delivered, which covers the launch
     * screen and any started without a request code.
     */
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /**
     * Increments with each saved picture, screen or dialog, giving the files their order.
     */
    private int shot;
    /**
     * Lets a toast be printed only once, even though the latest toast stays readable across steps.
     */
    private CharSequence lastToast;
    /**
     * Compares by identity, so each VideoView object is prepared once whatever its equals does.
     */
    private final Set<View> prepared = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        // Must come before the first activity, so the app sees the server URL, the media and the
        // provider from the start.
        Host.setUp();
        stack.push(Robolectric.buildActivity(Frame_Splash.class).setup());
        // -1 so that when the splash finishes, no result is sent to anything.
        requestCodes.push(-1);
        settle(500);
        show("start");
        // With no property the split yields one empty step, which is skipped.
        for (String step : System.getProperty("start.steps", "").split("\n")) {
            // Once the last activity has closed, the remaining steps are ignored.
            if (step.isEmpty() || stack.isEmpty()) {
                continue;
            }
            perform(step);
            // A "wait:" step only sets how long to settle; otherwise every step settles for 500
            // ms.
            settle(step.startsWith("wait:") ? Long.parseLong(step.substring(5)) : 500);
            show(step);
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    /**
     * Only the most recent dialog is considered, and only while it shows.
     */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void perform(String step) {
        Activity activity = current();
        Dialog dialog = showingDialog();
        // Back reaches a showing dialog first, as on a device.
        if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (step.startsWith("menu:")) {
            // Looks up the id by its resource name in the app's package; an unknown name gives 0.
            shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(step.substring(5), "id", activity.getPackageName()));
        } else if (step.startsWith("type:")) {
            ((TextView) activity.getWindow().getDecorView().findFocus()).setText(step.substring(5));
        } else if (step.startsWith("tap:")) {
            // While a dialog shows, taps search only the dialog's views.
            View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
            // "Save#2" splits into the name "Save" and the count 2; with no "#" the first match is
            // used.
            String[] name = step.substring(4).split("#");
            // The count is held in a one-element array so every level of the recursive search uses
            // up the same counter.
            View view = find(root, name[0], new int[] {name.length > 1 ? Integer.parseInt(name[1]) : 1});
            if (view == null) {
                throw new AssertionError("nothing to tap named " + step.substring(4));
            }
            // A finger lands on the clickable view (or the list row) that holds what it touches.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            // Focusing the tapped field is what lets a later "type:" step find it through
            // findFocus.
            if (view.isFocusable() && view.isFocusableInTouchMode() && !view.isFocused()) {
                view.requestFocus();
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                // performItemClick returns false when the list has no item listener; the row is
                // then clicked like any view.
                if (!list.performItemClick(view, position, list.getItemIdAtPosition(position))) {
                    view.performClick();
                }
            } else {
                view.performClick();
            }
        }
    }

    /** The count-th visible view named so, depth first; count[0] is what is left to pass. */
    private View find(View view, String name, int[] count) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches on its text, its content description or its id's entry name. The count
        // goes down only on a match, thanks to short-circuit evaluation, and the match that brings
        // it to zero is returned.
        if ((view instanceof TextView && name.contentEquals(((TextView) view).getText())
                || name.contentEquals(String.valueOf(view.getContentDescription()))
                || view.getId() > 0 && name.equals(entryName(view))) && --count[0] == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name, count);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Ids that have no resource name give an empty name instead of throwing.
     */
    private static String entryName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return "";
        }
    }

    /** Lets the main looper and the app's background work run, routing what the app starts. */
    private void settle(long ms) throws InterruptedException {
        // Runs at least once, even for 0 ms. Each pass advances the main looper 20 ms, then sleeps
        // 20 ms of real time so the app's background threads can progress. It stops early once the
        // app has closed.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            route();
            if (!stack.isEmpty()) {
                // Run on every pass, so a VideoView that gets its path later is still prepared.
                prepareVideos(current().getWindow().getDecorView());
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private void route() {
        try {
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                // Creates the service and delivers one start with flags 0 and start id 1.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            if (stack.isEmpty()) {
                return;
            }
            ShadowActivity.IntentForResult started = shadowOf(current()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
                // A caller that already finished is not paused and stopped here, because the
                // unwind below does that when it pops it.
                if (!current().isFinishing()) {
                    stack.peek().pause().stop();
                }
                stack.push(Robolectric.buildActivity(type, started.intent).setup());
                requestCodes.push(started.requestCode);
                return;
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Pops every finishing activity from the top down and sends each result to the one below
        // when its code is not negative. The first activity left that is not finishing is
        // restarted and resumed. If the one below is also finishing, it is popped too without
        // being restarted.
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            Activity finished = done.get();
            if (!stack.isEmpty() && requestCode >= 0) {
                shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            done.pause().stop().destroy();
            if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                continue;
            }
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
    }

    /** Does what the device's player does for a VideoView given a video: prepares it, once. */
    private void prepareVideos(View view) {
        if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            String path = video.getVideoPath();
            if (path != null && video.getOnPreparedListener() != null && prepared.add(view)) {
                try (SeekableByteChannel in = NIOUtils.readableChannel(new File(path))) {
                    // The track's total duration is in seconds and is truncated to ms, so 4.25 s
                    // gives 4250.
                    int ms = (int) (1000 * MP4Demuxer.createMP4Demuxer(in).getVideoTracks().get(0).getMeta().getTotalDuration());
                    video.setDuration(ms);
                    // Registers the duration before prepare, so the player reports the same length
                    // as the view.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(path);
                    player.prepare();
                    // Hands a prepared player to the app's listener, as the device's player would.
                    video.getOnPreparedListener().onPrepared(player);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                prepareVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Saves a picture of the screen (and of a dialog over it) and prints its texts. */
    private void show(String step) throws Exception {
        // Holds the latest toast; equal text shown again later is not printed again.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        System.out.println("== after " + step + ": " + (stack.isEmpty() ? "app closed" : current().getClass().getSimpleName()));
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
        if (stack.isEmpty()) {
            return;
        }
        save(current().getWindow().getDecorView(), "screen");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("  dialog:");
            save(dialog.getWindow().getDecorView(), "dialog");
        }
    }

    private void save(View root, String what) throws Exception {
        printTexts(root);
        // A view with no size still has its texts printed but gets no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, shot 3 of the screen gives target/start/03-screen.png.
            File file = new File(Host.ROOT, String.format("target/start/%02d-%s.png", shot++, what));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file);
        }
    }

    /**
     * Skips subtrees that are not visible and text views with empty text.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
