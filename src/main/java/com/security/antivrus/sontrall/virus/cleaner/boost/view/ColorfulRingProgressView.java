/*
 * Draws a circular progress ring: a faint full-circle track under a rounded arc whose sweep is
 * proportional to the percent passed to setPercent. Each call to setPercent clamps the value and
 * triggers a redraw.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top to the given percent (battery, memory, storage).
 */
public class ColorfulRingProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int percent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use the same width, 6 dp converted to pixels, so the arc lies exactly over
        // the track.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4CD964"));
    }

    public void setPercent(int percent) {
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0, and the sweep never exceeds a
        // full circle.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke because a stroke is centred on its path and
        // would otherwise be clipped at the view edges.
        float half = trackPaint.getStrokeWidth() / 2;
        ring.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        // A start angle of -90 is twelve o'clock, and the sweep runs clockwise, so 25 percent
        // gives 90 degrees.
        canvas.drawArc(ring, -90, percent * 360f / 100, false, progressPaint);
    }
}
