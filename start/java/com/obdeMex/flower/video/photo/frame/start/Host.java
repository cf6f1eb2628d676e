/*
 * Static set-up shared by every run, where the order of calls matters. setUp starts the local
 * python content server, points Global.assetBaseUrl at it, fills shared storage with sample media,
 * and unpacks one effect as if it had been downloaded. It then registers the media provider and
 * gives each media source a duration from durationOf. The server process lives in one static field
 * guarded by the class lock, and ROOT anchors every stubs and target path.
 */
package com.obdeMex.flower.video.photo.frame.start;

import android.os.Environment;

import com.lib.video.act.audio.AudioReader;
import com.lib.video.my.apps.activity.Global;
import com.obdeMex.flower.video.photo.frame.stubs.MediaStoreProvider;
import com.videolib.libffmpeg.FfmpegUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The host's side of a run, shared by the start and the tests: what a device and the network would
 * give the app. It serves the content files of stubs/server on 127.0.0.1, registers the media
 * store stand-in, puts the sample photos and songs into shared storage, marks one effect as already
 * downloaded, and tells the media player shadow how long each file plays.
 */
public final class Host {
    /**
     * One port shared by the server command line and the base URL given to the app.
     */
    public static final int PORT = 8765;
    /**
     * Computed once, when the class loads; it is null when no directory up from the working
     * directory holds stubs/server.
     */
    public static final File ROOT = findRoot();
    private static Process server;

    private Host() {
    }

    /**
     * Walks up through the parents, so starting in project/start finds project when
     * project/stubs/server exists.
     */
    private static File findRoot() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null && !new File(dir, "stubs/server").isDirectory()) {
            dir = dir.getParentFile();
        }
        return dir;
    }

    /** Starts python's static file server over stubs/server once, and waits until it answers. */
    public static synchronized void startContentServer() {
        // A live process means this is a repeated call and nothing is done; a process that has
        // died is replaced.
        if (server != null && server.isAlive()) {
            return;
        }
        try {
            // Output goes to DISCARD rather than a pipe, so nothing has to drain it while the
            // server runs.
            server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(PORT), "--bind", "127.0.0.1",
                    "--directory", new File(ROOT, "stubs/server").getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // A hook is added each time a process starts; an extra stop does nothing because
            // server is then null.
            Runtime.getRuntime().addShutdownHook(new Thread(Host::stopContentServer));
            // Polls up to 100 times, 100 ms apart, so about 10 s. The first connection that
            // succeeds shows the server is listening.
            for (int i = 0; i < 100; i++) {
                try (Socket ignored = new Socket("127.0.0.1", PORT)) {
                    return;
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
            throw new IllegalStateException("content server did not start");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shares the lock with startContentServer, so a stop cannot run in the middle of a start.
     */
    public static synchronized void stopContentServer() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /** Everything a run needs; call it inside the Robolectric environment, before the first screen. */
    public static void setUp() {
        startContentServer();
        // Every asset URL the app builds now resolves to the files under stubs/server.
        Global.assetBaseUrl = "http://127.0.0.1:" + PORT + "/";
        try {
            File storage = Environment.getExternalStorageDirectory();
            copyAll(new File(ROOT, "stubs/media/photos"), new File(storage, "Pictures"));
            copyAll(new File(ROOT, "stubs/media/songs"), new File(storage, "Music"));
            markDownloaded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Serves queries to the "media" authority from MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Each source the player opens gets the duration found by durationOf and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationOf(source), 0));
    }

    /**
     * Flat copy of the files directly under from, replacing any of the same name. A missing source
     * folder gives null from listFiles, so nothing is copied.
     */
    private static void copyAll(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File file : files) {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Unpacks the last effect of video1.json into the effects folder, as if it had been downloaded. */
    private static void markDownloaded() throws Exception {
        // The entry to unpack is the last element of the "Applications" array, and its Filter_Name
        // names both the folder and the zip.
        String json = new String(Files.readAllBytes(new File(ROOT, "stubs/server/video1.json").toPath()), StandardCharsets.UTF_8);
        org.json.JSONArray effects = new JSONObject(json).getJSONArray("Applications");
        String name = effects.getJSONObject(effects.length() - 1).getString("Filter_Name");
        File target = new File(FfmpegUtils.effectsDir, name);
        target.mkdirs();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(new File(ROOT, "stubs/server/effects/" + name + ".zip").toPath()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Only the last part of each entry's name is kept, so files from folders inside
                // the zip all land directly in target.
                Files.copy(in, new File(target, new File(entry.getName()).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** The playing time of a file as the app's own readers measure it; 10 s for what they can't read. */
    private static int durationOf(DataSource source) {
        try {
            // DataSource keeps its path in a private field, which is read here by reflection.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            AudioReader reader = AudioReader.open((String) field.get(source), null);
            if (reader != null && reader.getSampleRate() > 0) {
                // Frames times samples per frame over the sample rate, in ms. For example, 1000 ×
                // 1152 × 1000 / 44100 gives 26122. The long product keeps this from overflowing an
                // int.
                return (int) (1000L * reader.getLength() * reader.getSamplesPerFrame() / reader.getSampleRate());
            }
        } catch (Exception unreadable) {
            // not a file path, or not a song: the default below
        }
        return 10000;
    }
}
