package com.lib.video.my.apps.activity;

import android.graphics.Bitmap;

class ImageTarget extends com.a.a.h.b.g {

    final Act_Video_Show_Multi activity;

    ImageTarget(final Act_Video_Show_Multi activity) {
        super();
        this.activity = activity;

    }

    /**
     * Shows the loaded bitmap in the main image view; tran is not used.
     */
    public void showBitmap(final Bitmap bitmap,
                           final com.a.a.h.a.d tran) {
        activity.imageView.setImageBitmap(bitmap);

    }

    /**
     * Casts the delivered resource to Bitmap. A load that delivers anything else throws
     * ClassCastException here.
     */
    @Override
    public void a(final Object resource, final com.a.a.h.a.d tran) {
        showBitmap((Bitmap) resource, tran);
    }
}
