// Stand-in for the image loader (renamed): loads a local file path or an http(s) URL into a Bitmap
// (kept in a memory cache) and hands it to an ImageView or a target. Loads run as tasks of the main
// looper, so they complete when it runs its queue.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.h.b.g;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class h_2 {
    private static h_2 loader;
    private final HashMap<String, Bitmap> cache = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized h_2 a(Context context) {
        if (loader == null) loader = new h_2();
        return loader;
    }

    /** A request for the image at a file path or an http(s) URL. */
    public r a(String model) {
        return new r(model);
    }

    /** Clears the cache. */
    public void i() {
        synchronized (cache) {
            cache.clear();
        }
    }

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

    public class r {
        final String model;

        r(String model) {
            this.model = model;
        }

        public void a(final ImageView view) {
            main.post(new Runnable() {
                public void run() {
                    Bitmap bitmap = model == null ? null : load(model);
                    if (bitmap != null) view.setImageBitmap(bitmap);
                }
            });
        }

        public void a(final g target) {
            main.post(new Runnable() {
                public void run() {
                    Bitmap bitmap = model == null ? null : load(model);
                    if (bitmap != null) target.a(bitmap, null);
                }
            });
        }
    }
}
