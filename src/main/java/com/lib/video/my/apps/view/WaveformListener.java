/*
 * Callbacks from WaveformView; onWaveformFling receives the horizontal fling velocity, and the
 * touch methods the x coordinate within the view.
 */
package com.lib.video.my.apps.view;

/**
 * What a WaveformView reports to its screen: touches, flings, key release, focus loss and each
 * drawing pass.
 */
public interface WaveformListener {
    void onWaveformTouchStart(float x);

    void onWaveformDrag(float x);

    void onWaveformFling(float x);

    void onWaveformTap();

    void onWaveformLayout();

    void onWaveformIdle();

    void onWaveformStop();
}
