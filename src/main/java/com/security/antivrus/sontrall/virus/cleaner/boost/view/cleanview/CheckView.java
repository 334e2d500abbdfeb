/*
 * Animates a two-stroke check mark. start runs a 600 ms ValueAnimator from 0 to 1 that stores the
 * value in progress and redraws. onDraw turns progress into how much of each stroke to draw. When
 * the animator ends, the end listener is told, if one has been set by then.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a check mark stroke by stroke when started, then calls the end listener.
 */
public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private EndListener endListener;

    public interface EndListener {
        void onCheckEnd();
    }

    public CheckView(Context context) {
        super(context);
        init();
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The listener is read when the animation ends, not when it starts, so setting it during
        // the animation still works.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onCheckEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Stroke width is a twelfth of the shorter side and is recomputed on every draw, so it
        // follows size changes: a 120px view gets a 10px stroke.
        paint.setStrokeWidth(Math.min(w, h) / 12f);
        // The short stroke takes the first third of the progress, the long one the rest.
        float x0 = w * 0.25f, y0 = h * 0.52f, x1 = w * 0.42f, y1 = h * 0.7f, x2 = w * 0.76f, y2 = h * 0.32f;
        // The first stroke grows over progress 0 to 1/3: at 0.2 it is 0.6 drawn, and from 1/3 on
        // it stays full.
        float first = Math.min(progress * 3f, 1f);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
        if (progress > 1f / 3f) {
            // Scales the remaining two thirds of progress to 0..1, so progress 2/3 gives 0.5 and
            // progress 1 gives the full long stroke.
            float second = (progress - 1f / 3f) * 1.5f;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
        }
    }
}
