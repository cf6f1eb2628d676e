/*
 * Renders an audio file's gains as a scrollable, zoomable strip of columns and turns touches into
 * WaveformListener calls. setSoundFile must come first, because it caches the gains, rate and
 * frame size that maxPos, the time conversions and onDraw read. The screen moves the markers and
 * the scroll through setParameters and setPlayback, and zoomIn and zoomOut rescale those same
 * pixel values so they keep their time. Every drawing pass ends with onWaveformLayout, so the
 * listener can advance the scroll and ask for the next frame.
 */
package com.lib.video.my.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lib.video.act.audio.AudioReader;

/**
 * Draws the per-frame gains of an AudioReader as vertical lines, the part between the start and
 * end positions in its own colour, and the play cursor. Positions are pixels of the whole
 * waveform at the current zoom; the view shows the pixels from the offset on. Zoom levels give
 * 1/4 to 4 pixels per audio frame.
 */
public class WaveformView extends View {
    /**
     * Indexed by zoomLevel; index 2 maps one pixel to one frame, so at the default zoom pixel and
     * frame positions are equal.
     */
    private static final double[] SCALES = {0.25, 0.5, 1.0, 2.0, 4.0};

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint cursorPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private AudioReader soundFile;
    private int[] gains;
    private int maxGain;
    private int sampleRate;
    private int samplesPerFrame;
    private int zoomLevel = 2;
    private int start, end, offset;
    /**
     * -1 never matches a drawn pixel, so no cursor is drawn.
     */
    private int playbackPos = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        unselectedPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        cursorPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.onWaveformFling(velocityX);
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(AudioReader soundFile) {
        this.soundFile = soundFile;
        gains = soundFile.getSampleTypes();
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        // Starting at 1 keeps the division in onDraw away from zero when every gain is 0.
        maxGain = 1;
        for (int i = 0; i < soundFile.getLength(); i++) {
            maxGain = Math.max(maxGain, gains[i]);
        }
        zoomLevel = 2;
        // The markers and the scroll reset to zero, so the caller sets them again for the new
        // file.
        start = end = offset = 0;
        playbackPos = -1;
    }

    /** Line widths follow the screen density. */
    public void applyDensity(float density) {
        selectedPaint.setStrokeWidth(density);
        unselectedPaint.setStrokeWidth(density);
        cursorPaint.setStrokeWidth(2 * density);
    }

    public boolean isInitialized() {
        return soundFile != null;
    }

    /** Width of the whole waveform in pixels at the current zoom. */
    public int maxPos() {
        return (int) (soundFile.getLength() * SCALES[zoomLevel]);
    }

    public boolean canZoomIn() {
        return zoomLevel < SCALES.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            rescale(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            rescale(zoomLevel - 1);
        }
    }

    /**
     * Start, end and offset keep their time; the centre of the view stays where it was, within
     * the waveform.
     */
    private void rescale(int level) {
        // Example: from level 2 to 3 the ratio is 2. With a 400 pixel view (half 200), an offset
        // of 50 centres pixel 250, which becomes 500 and gives offset 300; the result is then
        // clamped to the range 0 to maxPos minus half.
        double ratio = SCALES[level] / SCALES[zoomLevel];
        zoomLevel = level;
        start = (int) (start * ratio);
        end = (int) (end * ratio);
        int half = getMeasuredWidth() / 2;
        offset = Math.max(0, Math.min((int) ((offset + half) * ratio) - half, maxPos() - half));
        invalidate();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /** The play cursor's pixel, -1 for none. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /**
     * Audio frames per second; for example, 8000 Hz with 576 samples per frame gives about 13.9.
     */
    private double framesPerSecond() {
        return (double) sampleRate / samplesPerFrame;
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / (SCALES[zoomLevel] * framesPerSecond());
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel.
        return (int) (seconds * framesPerSecond() * SCALES[zoomLevel] + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // A fling is detected on ACTION_UP, and when the detector consumes it, that release is not
        // reported as a tap. The simple listener does not consume down or move, so those fall
        // through to the switch.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onWaveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onWaveformDrag(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onWaveformTap();
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onWaveformStop();
                break;
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only focus loss is reported; gaining focus is silent.
        if (!gainFocus && listener != null) {
            listener.onWaveformIdle();
        }
    }

    /** After each layout and drawing pass the listener may move things on and ask for another. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile != null) {
            int width = getMeasuredWidth();
            int centre = getMeasuredHeight() / 2;
            int last = maxPos();
            // Stops at the view's width or at the waveform's end, whichever comes first, so a
            // short file leaves the right side blank.
            for (int x = 0; x < width && offset + x < last; x++) {
                int pixel = offset + x;
                // Pixel to frame: at scale 0.25, pixel 10 reads frame 40; at scale 4 it reads
                // frame 2. The min keeps the index inside the gains array.
                int frame = Math.min((int) (pixel / SCALES[zoomLevel]), soundFile.getLength() - 1);
                // Heights are scaled so the loudest frame reaches centre-1; the long product keeps
                // large gains from overflowing int.
                int h = (int) ((long) gains[frame] * (centre - 1) / maxGain);
                // start is inclusive and end exclusive.
                Paint paint = pixel >= start && pixel < end ? selectedPaint : unselectedPaint;
                canvas.drawLine(x, centre - h, x, centre + 1 + h, paint);
                if (pixel == playbackPos) {
                    canvas.drawLine(x, 0, x, getMeasuredHeight(), cursorPaint);
                }
            }
        }
        // Called on every pass, even before a sound file is set.
        if (listener != null) {
            listener.onWaveformLayout();
        }
    }
}
