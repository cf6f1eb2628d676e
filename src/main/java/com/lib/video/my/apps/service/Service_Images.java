/*
 * A started service that runs one worker thread, which turns the selected images into frame files
 * pair by pair. start passes the current theme; onStartCommand stores it and starts the worker
 * only when none is running. The worker reads and trims AppState.videoImages under a lock on that
 * list, builds a pair's frames outside the lock, and appends them only if the list still has the
 * length it expected. The worker stops the service when every pair is built, when stopRequested is
 * set, or when a file write fails.
 */
package com.lib.video.my.apps.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;

import com.lib.video.my.apps.AppState;
import com.videolib.libffmpeg.FfmpegUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds the preview and video frames: 30 frames between each two selected images (a cross-fade),
 * the selected theme's frame.png drawn over each, as JPEG files in the temp folder listed in
 * AppState.videoImages. Rebuilds from AppState.minPosition on after a reorder; stops on
 * AppState.stopRequested.
 */
public class Service_Images extends Service {
    /**
     * Keeps a second worker from starting; it is cleared in buildFrames' finally block.
     */
    public static volatile boolean isRunning;
    /**
     * FRAMES is the number of frames per pair of images; SIZE is the side, in pixels, of each
     * square frame.
     */
    static final int FRAMES = 30, SIZE = 480;
    /**
     * Read once per pair, so a theme change takes effect from the next pair on.
     */
    static volatile String theme = "";

    /** Starts (or restarts) the frames with the selected theme. */
    public static void start(Context context) {
        // The application context keeps the intent free of any tie to the calling activity.
        Intent im = new Intent(context.getApplicationContext(), Service_Images.class);
        im.putExtra("selected_theme", AppState.getInstance().getSelectedTheme());
        context.startService(im);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent or no extra, the theme is taken from AppState instead.
        String selected = intent == null ? null : intent.getStringExtra("selected_theme");
        theme = selected != null ? selected : AppState.getInstance().getSelectedTheme();
        if (!isRunning) {
            isRunning = true;
            new Thread(this::buildFrames).start();
        }
        // START_NOT_STICKY: the system does not restart the service if it is killed; a later start
        // is needed.
        return START_NOT_STICKY;
    }

    void buildFrames() {
        AppState application = AppState.getInstance();
        ArrayList<String> frames = application.videoImages;
        try {
            FfmpegUtils.tempFolder.mkdirs();
            while (!AppState.stopRequested) {
                int pair;
                // The theme is captured once, so all 30 frames of a pair share one overlay and one
                // file key.
                String from, to, used = theme;
                synchronized (frames) {
                    // A move touching image p changes the fades p-1..p and on.
                    if (application.minPosition != Integer.MAX_VALUE) {
                        // Pairs before minPosition-1 stay. With minPosition 3, keep is 2*30 = 60
                        // frames, so the fades for images 0-1 and 1-2 stay and everything from
                        // images 2-3 on is rebuilt. minPosition 0 clears everything.
                        int keep = Math.max(0, application.minPosition - 1) * FRAMES;
                        while (frames.size() > keep) frames.remove(frames.size() - 1);
                        application.minPosition = Integer.MAX_VALUE;
                    }
                    ArrayList<String> images = application.getSelectedImages();
                    // The count of complete pairs picks the next one: 90 frames gives pair 3, the
                    // fade from image 3 to image 4.
                    pair = frames.size() / FRAMES;
                    // n images give n-1 pairs. With 0 or 1 image, nothing is built and the worker
                    // ends.
                    if (pair + 1 >= images.size()) break;
                    from = images.get(pair);
                    to = images.get(pair + 1);
                }
                // Built outside the lock, so the list can be read or trimmed while the files are
                // written.
                ArrayList<String> built = buildPair(pair, from, to, used);
                synchronized (frames) {
                    // Kept only when the pair finished and the list still holds exactly
                    // pair*FRAMES paths; otherwise the work is dropped and the next pass works out
                    // the pair again.
                    if (built != null && frames.size() == pair * FRAMES) frames.addAll(built);
                }
            }
        } catch (IOException e) {
            // A write error ends the whole build, not just the current pair.
            e.printStackTrace();
        } finally {
            // Cleared in finally, so a later start can launch a new worker whatever ended this
            // one.
            isRunning = false;
            stopSelf();
        }
    }

    /** The frames fading image from into image to; null when stopped. Names follow the content. */
    private static ArrayList<String> buildPair(int pair, String from, String to, String theme) throws IOException {
        File overlayFile = new File(new File(FfmpegUtils.effectsDir, theme), "frame.png");
        // With no theme or no frame.png, the frames get no overlay.
        Bitmap overlay = theme.isEmpty() || !overlayFile.isFile() ? null : BitmapFactory.decodeFile(overlayFile.getPath());
        Bitmap first = fit(from), second = fit(to);
        Paint fade = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect all = new Rect(0, 0, SIZE, SIZE);
        // The key comes from both paths and the theme, so a pair with the same content always gets
        // the same file names, and a rebuild overwrites them.
        String key = String.format(Locale.US, "%08x", (from + "|" + to + "|" + theme).hashCode());
        ArrayList<String> built = new ArrayList<>();
        for (int k = 0; k < FRAMES; k++) {
            // Checked before every frame, so a stop takes effect within one frame.
            if (AppState.stopRequested) return null;
            Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawBitmap(first, 0, 0, null);
            // The alpha climbs 255*k/30: 0 at k=0, 127 at k=15 and 246 at k=29. It never reaches
            // 255; image to first shows fully as the next pair's k=0 frame.
            fade.setAlpha(255 * k / FRAMES);
            canvas.drawBitmap(second, 0, 0, fade);
            // The overlay is stretched over the whole square, whatever its own size.
            if (overlay != null) canvas.drawBitmap(overlay, null, all, new Paint(Paint.FILTER_BITMAP_FLAG));
            // The file number runs on across pairs: pair 2, k 5 gives frame_00065 followed by the
            // key.
            File file = new File(FfmpegUtils.tempFolder, String.format(Locale.US, "frame_%05d_%s.jpg", pair * FRAMES + k, key));
            try (FileOutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each frame's bitmap is freed once written, so only one frame at a time is held in
            // memory.
            frame.recycle();
            built.add(file.getPath());
        }
        return built;
    }

    /** The image scaled to fit a SIZE x SIZE black square, centred. */
    private static Bitmap fit(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Samples by the shorter side over SIZE. A 1920x1080 image gives 1080/480 = 2 and decodes
        // at 960x540; anything with a side under 480 gives 0, which becomes 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / SIZE);
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeFile(path, options);
        Bitmap square = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.BLACK);
        // If the image can't be decoded, the result is a plain black square.
        if (image != null) {
            // The smaller scale fits the image whole. For 960x540 it is min(0.5, 0.889) = 0.5,
            // giving 480x270 drawn in (0,105)-(480,375), with black bands above and below.
            float scale = Math.min((float) SIZE / image.getWidth(), (float) SIZE / image.getHeight());
            int w = Math.round(image.getWidth() * scale), h = Math.round(image.getHeight() * scale);
            canvas.drawBitmap(image, null, new Rect((SIZE - w) / 2, (SIZE - h) / 2, (SIZE + w) / 2, (SIZE + h) / 2),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return square;
    }
}
