// Stand-in for the image loader's target: receives the loaded image.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> {
    /** The loaded image (an android.graphics.Bitmap); transition is null. */
    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);
}
