package com.lib.video.my.apps.activity;

import android.graphics.Bitmap;

class PreviewImageTarget extends com.a.a.h.b.g {

    final Act_Video_Show_Multi activity;

    PreviewImageTarget(final Act_Video_Show_Multi activity) {
        super();
        this.activity = activity;
    }

    /**
     * Shows the loaded bitmap in the preview image view; tran is not used.
     */
    public void showBitmap(final Bitmap bitmap, final com.a.a.h.a.d tran) {
        activity.previewImageView.setImageBitmap(bitmap);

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
