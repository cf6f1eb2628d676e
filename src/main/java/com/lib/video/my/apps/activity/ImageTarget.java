/*
 * Glide target that shows each loaded bitmap in the multi screen's main image view.
 */
package com.lib.video.my.apps.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageTarget extends SimpleTarget {

    final Act_Video_Show_Multi activity;

    ImageTarget(final Act_Video_Show_Multi activity) {
        super();
        this.activity = activity;

    }

    public void showBitmap(final Bitmap bitmap,
                           final Transition tran) {
        activity.imageView.setImageBitmap(bitmap);

    }

    @Override
    public void onResourceReady(final Object resource, final Transition tran) {
        // The cast needs the request to load a Bitmap; any other resource type throws
        // ClassCastException. The transition is passed along but unused, so no animation is
        // applied.
        showBitmap((Bitmap) resource, tran);
    }
}
