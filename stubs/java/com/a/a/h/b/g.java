// Stand-in for the image loader's target (renamed): receives the loaded image.
package com.a.a.h.b;

import com.a.a.h.a.d;

public abstract class g {
    /** The loaded image (an android.graphics.Bitmap); transition is null. */
    public abstract void a(Object resource, d transition);
}
