/*
 * Declares an empty final class with no fields or methods.
 */
package com.obdeMex.flower.video.photo.frame;

public final class FrameUtils {

}
