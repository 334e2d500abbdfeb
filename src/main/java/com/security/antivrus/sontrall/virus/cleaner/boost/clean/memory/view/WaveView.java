/*
 * Draws two translucent filled wave shapes whose baseline sits at the current level. An infinite
 * linear animator started on attach sweeps a shared phase through one full sine period every 2
 * seconds and redraws on each frame. The back wave is drawn first, a quarter period ahead, so the
 * front wave paints over it. Level changes from outside only store the value and invalidate.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water filled up to a level (0 = empty, 1 = full) whose surface is two moving sine waves, one
 * behind the other. WaveAnimator moves the level.
 */
public class WaveView extends View {
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Not clamped. drawWave expects 0..1, and values outside that range put the surface above the
     * top or below the bottom of the view.
     */
    private float waterLevel;
    /**
     * Radians in [0, 2π), written by the shift animator.
     */
    private float phase;
    private boolean showWave = true;
    private ValueAnimator shift;

    public WaveView(Context context) {
        super(context);
        // ARGB values with low alpha, so the two overlapping waves show as two shades.
        setWaveColor(0x28FFFFFF, 0x3CFFFFFF);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColor(0x28FFFFFF, 0x3CFFFFFF);
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindPaint.setColor(behindColor);
        frontPaint.setColor(frontColor);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public float getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(float waterLevel) {
        this.waterLevel = waterLevel;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animator is built on every attach, so a view that is re-added to a window starts
        // moving again.
        shift = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        shift.setDuration(2000);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setInterpolator(new LinearInterpolator());
        shift.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        shift.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite repeat, which would otherwise keep running and invalidating after the
        // view leaves the window.
        shift.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width check skips drawing before layout, when drawWave would divide by a zero width.
        if (showWave && getWidth() > 0) {
            drawWave(canvas, behindPaint, phase + (float) (Math.PI / 2));
            drawWave(canvas, frontPaint, phase);
        }
    }

    private void drawWave(Canvas canvas, Paint paint, float offset) {
        float width = getWidth();
        float height = getHeight();
        // Surface y is measured from the top. Level 0.25 on a 400 px tall view gives 400 × 0.75 =
        // 300.
        float surface = height * (1 - waterLevel);
        // The peak is 4% of the height: 16 px on 400 px, so in that example the surface spans y
        // 284 to 316.
        float amplitude = height * 0.04f;
        path.reset();
        // Starts at the bottom-left corner so the closed path fills everything below the surface.
        path.moveTo(0, height);
        // One full sine period across the width, sampled every 4 px. The last sample may fall
        // short of the width, and lineTo(width, height) closes that gap.
        for (float x = 0; x <= width; x += 4) {
            path.lineTo(x, surface + amplitude * (float) Math.sin(2 * Math.PI * x / width + offset));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
