/*
 * Draws a ring in two passes: a full background circle, then an arc in the app colour from the
 * top, sweeping 3.6 degrees per progress point.
 */
package com.lib.video.my.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdeMex.flower.video.photo.frame.R;

/**
 * A ring that fills clockwise with the progress of making the video, 0 to 100.
 */
public class VideoProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The stroke is centred on the oval, so insetting by a whole stroke leaves half a stroke
        // of margin inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.app_color));
        // -90 degrees is the top; progress 25 sweeps 90 degrees and 100 the full circle.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
