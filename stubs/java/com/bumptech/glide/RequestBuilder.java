// Stand-in for the image loader's request: loads its image into a view or a target.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

public class RequestBuilder {
    private final Glide glide;
    private final String model;

    RequestBuilder(Glide glide, String model) {
        this.glide = glide;
        this.model = model;
    }

    /**
     * Returns nothing, unlike the library's into, which returns the target it loads into.
     */
    public void into(final ImageView view) {
        glide.main.post(new Runnable() {
            public void run() {
                Bitmap bitmap = model == null ? null : glide.load(model);
                if (bitmap != null) view.setImageBitmap(bitmap);
            }
        });
    }

    public void into(final SimpleTarget target) {
        glide.main.post(new Runnable() {
            public void run() {
                Bitmap bitmap = model == null ? null : glide.load(model);
                if (bitmap != null) target.onResourceReady(bitmap, null);
            }
        });
    }
}
