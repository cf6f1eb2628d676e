/*
 * Callbacks from MarkerView to its screen; each one carries the marker, so one listener can serve
 * both the start and end markers.
 */
package com.lib.video.my.apps.view;

/**
 * What a MarkerView reports to its screen: touches, arrow keys and focus.
 */
public interface MarkerListener {
    /**
     * x is the raw screen x of the touch, not a coordinate within the view.
     */
    void onMarkerTouchStart(MarkerView marker, float x);

    void onMarkerDrag(MarkerView marker, float x);

    void onMarkerTouchEnd(MarkerView marker);

    /** Left arrow: the marker moves back by direction pixels. */
    void onMarkerKeyMove(MarkerView marker, int direction);

    /** Right arrow: the marker moves on by direction pixels. */
    void onMarkerStep(MarkerView marker, int direction);

    /** The marker took the focus or an arrow key was let go. */
    void onMarkerRelease(MarkerView marker);

    /**
     * The counterpart of onMarkerRelease on gaining focus.
     */
    void onMarkerFocusLost(MarkerView marker);
}
