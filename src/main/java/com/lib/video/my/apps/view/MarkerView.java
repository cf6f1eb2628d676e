/*
 * Turns touch, arrow-key and focus events into MarkerListener calls and consumes them. Until
 * setListener is called, every event falls back to ImageView's own handling. Touches report raw
 * screen x, while key and focus events carry no position.
 */
package com.lib.video.my.apps.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A start or end marker over the waveform. It can be dragged, moved with the arrow keys and
 * focused; each of these goes to its MarkerListener. Touch positions are screen x coordinates.
 */
public class MarkerView extends ImageView {
    private MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable, so the marker can take the arrow keys and get focus callbacks.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus here runs onFocusChanged first, so a marker without focus reports
                // onMarkerRelease before onMarkerTouchStart.
                requestFocus();
                // Raw coordinates are screen-based, so they don't shift as the marker itself moves
                // during a drag.
                listener.onMarkerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerDrag(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onMarkerTouchEnd(this);
                break;
        }
        // Returning true for every action keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Both arrows pass 1; which method is called, not the number, carries the direction.
            listener.onMarkerKeyMove(this, 1);
            return true;
        }
        if (listener != null && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.onMarkerStep(this, 1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Letting go of either arrow reports a release; other keys go to ImageView.
        if (listener != null && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            listener.onMarkerRelease(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // super runs first, so the view's own focus state is updated before the listener is told.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (listener != null) {
            if (gainFocus) {
                listener.onMarkerRelease(this);
            } else {
                listener.onMarkerFocusLost(this);
            }
        }
    }
}
