/*
 * Counts with a Runnable that reposts itself on the view's message queue. start resets to the
 * start value, shows it, and posts the first step. Each step adds the increment, then either
 * reposts itself or shows the end value and notifies the listener. The values are read while the
 * count runs, so set them before start. Detaching from the window removes any pending step.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view.cleanview.countview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Shows a number that steps from the start value by the increment every time interval until it
 * reaches the end value, then calls the finish listener. With auto start it begins when shown.
 */
public class CounterView extends TextView {
    /**
     * Every value is shown with two decimals, so 3 appears as 3.00.
     */
    private final DecimalFormat format = new DecimalFormat("0.00");
    private boolean autoStart;
    private float startValue;
    private float endValue;
    private float increment;
    private float current;
    private long timeInterval = 50;
    private TextFinishListener finishListener;

    public interface TextFinishListener {
        void onTextFinish();
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            current += increment;
            // The sign of the increment sets the direction, so counting down needs a negative
            // increment. An overshoot never shows because the end value is displayed instead of
            // current. For example, start 0, end 1 and increment 0.3 shows 0.00, 0.30, 0.60, 0.90
            // and then 1.00.
            boolean done = increment >= 0 ? current >= endValue : current <= endValue;
            if (done) {
                setText(format.format(endValue));
                if (finishListener != null) {
                    finishListener.onTextFinish();
                }
            } else {
                setText(format.format(current));
                postDelayed(this, timeInterval);
            }
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setOnTextFinishChange(TextFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setIncrement(float increment) {
        this.increment = increment;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void start() {
        // Removes any pending step, so a second call to start restarts the count instead of
        // running two counts side by side.
        removeCallbacks(step);
        current = startValue;
        setText(format.format(current));
        postDelayed(step, timeInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending step means a detached view posts no more text updates or listener
        // calls.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
