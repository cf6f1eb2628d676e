// Stand-in for the image loader: loads a local file path or an http(s) URL into a Bitmap (kept in
// its one cache) and hands it to an ImageView or a target. Loads run as tasks of the main looper,
// so they complete when it runs its queue.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class Glide {
    private static Glide glide;
    private final HashMap<String, Bitmap> cache = new HashMap<>();
    final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized Glide get(Context context) {
        if (glide == null) glide = new Glide();
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    /** Clears the cache. */
    public void clearDiskCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * Decodes on the calling thread, which is the main looper here, and keeps every image in an
     * unbounded map, unlike the library, which decodes off the main thread and bounds its caches.
     */
    Bitmap load(String model) {
        synchronized (cache) {
            if (cache.containsKey(model)) return cache.get(model);
        }
        Bitmap bitmap = null;
        try {
            if (model.startsWith("http:") || model.startsWith("https:")) {
                try (InputStream in = new URL(model).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(model);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        if (bitmap != null) synchronized (cache) {
            cache.put(model, bitmap);
        }
        return bitmap;
    }
}
