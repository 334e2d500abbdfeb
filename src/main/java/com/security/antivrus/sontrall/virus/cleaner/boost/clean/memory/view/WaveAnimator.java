/*
 * Wraps one ValueAnimator that passes a float from the start level to the target level into
 * WaveView.setWaterLevel on every frame. Levels and duration are plain fields that only start()
 * reads, so callers set them first. getLevel reads the view's current level, so a caller can pass
 * it back as the next start level and the move continues without a jump.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves a WaveView's water level from a start level to a target level over the duration set.
 * The junk screen calls the levels progress and target; the memory screen start and target level.
 * A new start() cancels the running move; only a move that ends by itself calls the listener.
 */
public class WaveAnimator {
    /** Set by start(); the junk scan clears it while it has a new step on its way. */
    public boolean running = true;
    /**
     * The view this animator writes to, fixed for the animator's lifetime.
     */
    private final WaveView waveView;
    private float startLevel;
    private float targetLevel;
    /**
     * Milliseconds. The default is 1000.
     */
    private int duration = 1000;
    private ValueAnimator animator;
    private WaveListener waveListener;

    public interface WaveListener {
        void onWaveFinished();
    }

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
    }

    public float getLevel() {
        return waveView.getWaterLevel();
    }

    /**
     * getProgress, setProgress and setTarget only forward to the level methods, so both namings
     * read and write the same fields.
     */
    public float getProgress() {
        return getLevel();
    }

    public void setStartLevel(float startLevel) {
        this.startLevel = startLevel;
    }

    public void setProgress(float progress) {
        setStartLevel(progress);
    }

    public void setTargetLevel(float targetLevel) {
        this.targetLevel = targetLevel;
    }

    public void setTarget(float target) {
        setTargetLevel(target);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaveListener(WaveListener waveListener) {
        this.waveListener = waveListener;
    }

    /**
     * Only stores the flag; it has no effect on the animator itself.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        running = true;
        // For example, 0.2 to 0.7 over 1000 ms reaches 0.45 at 500 ms under the default
        // ease-in-out curve.
        animator = ValueAnimator.ofFloat(startLevel, targetLevel);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaterLevel((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still reports onAnimationEnd, so this flag is what stops the
            // listener from firing after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && waveListener != null) {
                    waveListener.onWaveFinished();
                }
            }
        });
        animator.start();
    }
}
