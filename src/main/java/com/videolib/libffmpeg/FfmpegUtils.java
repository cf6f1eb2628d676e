/*
 * Fixed folders under external storage, plus a recursive delete and an mm:ss formatter.
 */
package com.videolib.libffmpeg;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders in shared storage, and small file and time helpers.
 */
public class FfmpegUtils {
    public static final File baseDir = new File(Environment.getExternalStorageDirectory(), "Flower Video Frame");
    /** Made videos, saved song cuts and downloaded music. */
    public static final File outputDir = new File(baseDir, "Output");
    public static final File effectsDir = new File(baseDir, "Effects");
    public static final File tempFolder = new File(baseDir, ".temp");

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, so only folders recurse; the result reports only
        // the top-level delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Milliseconds as mm:ss. */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // 125000 ms gives 02:05. Minutes are not capped, so 3700000 gives 61:40, and Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
