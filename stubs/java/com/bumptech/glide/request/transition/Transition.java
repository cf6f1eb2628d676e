// Stand-in for the image loader's transition: how a loaded image comes in; this loader shows
// images at once and hands none.
package com.bumptech.glide.request.transition;

/**
 * Empty here, while the library's Transition declares a transition method.
 */
public interface Transition<R> {
}
