/*
 * Drives the text with a ValueAnimator. start() builds a fresh int animator from 0 to the stored
 * number, each frame writes the current value as text, and an end listener fires the callback.
 * setNumber, setDuration and setOnEnd only store values, so they must be called before start() to
 * affect that run.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts its text from 0 up to the number set, over the duration set, and then calls the end
 * listener. A new start() cancels the running count; a cancelled count does not call it.
 */
public class RiseNumberTextView extends TextView {
    private int number;
    /**
     * Milliseconds. The default is 1000.
     */
    private long duration = 1000;
    private ValueAnimator animator;
    private RiseNumberEndListener onEnd;

    public interface RiseNumberEndListener {
        void onEnd();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEnd(RiseNumberEndListener onEnd) {
        this.onEnd = onEnd;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        // A number of 0 ends the text at "0". A negative number counts down, for example -5 runs
        // 0, -1 … -5.
        animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator still calls onAnimationEnd after onAnimationCancel, so this flag is
            // what keeps a cancelled count away from onEnd.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd is read when the count ends, so a listener set mid-count is the one that
                // gets called.
                if (!cancelled && onEnd != null) {
                    onEnd.onEnd();
                }
            }
        });
        animator.start();
    }
}
