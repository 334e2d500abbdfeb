/*
 * Turns sideways drags into swipe gestures. onInterceptTouchEvent records where the finger went
 * down and claims the gesture once it moves mostly sideways. From then on onTouchEvent scrolls the
 * content with the finger, and on release it resets the content and picks a listener by direction
 * and distance. Both methods share downX and downY, so a drag is always measured from the last
 * down position.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Lock screen container. A horizontal drag moves its content; let go past a third of the width
 * and a drag to the left calls OnSildingFinishListener, a drag to the right
 * OnSildingRightFinishListener. A shorter drag springs back.
 */
public class SildingFinishLayout extends RelativeLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    public interface OnSildingRightFinishListener {
        void onSildingRightFinish();
    }

    private OnSildingFinishListener finishListener;
    private OnSildingRightFinishListener rightFinishListener;
    /**
     * System touch slop in pixels; sideways movement up to this size is left to the children.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        finishListener = listener;
    }

    public void setOnSildingRightFinishListener(OnSildingRightFinishListener listener) {
        rightFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                // Only a mainly horizontal drag is taken from the children; taps still reach them.
                return dx > touchSlop && dx > Math.abs(ev.getRawY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Positive dx means the finger moved right. On ACTION_DOWN it is computed from the
        // previous gesture but never used.
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            // Reached only when no child takes the down event. The layout then records the start
            // point itself and returns true to keep receiving the gesture.
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // scrollTo shifts the content opposite to its argument, so passing -dx makes the
                // content follow the finger.
                scrollTo((int) -dx, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content always snaps back, whether or not the swipe completes, and a cancel
                // never calls a listener.
                scrollTo(0, 0);
                // The threshold uses integer division of the width: a 360px wide layout needs a
                // drag longer than 120px.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3) {
                    // A leftward drag (negative dx) goes to the finish listener and a rightward
                    // one to the right listener. If that direction has no listener, the drag is
                    // ignored.
                    if (dx < 0 && finishListener != null) {
                        finishListener.onSildingFinish();
                    } else if (dx > 0 && rightFinishListener != null) {
                        rightFinishListener.onSildingRightFinish();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
