/*
 * A touch-driven 3x3 pattern pad. Touches select cells in the order drawn, kept both as the
 * ordered list pattern and as per-cell flags in selected, and on lift the list becomes a digit
 * string for the listener. show resets the pad, while hide marks the pattern wrong and clears it
 * after 800 ms. Stealth mode keeps input working but draws no path and no highlighted cells.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2.StealthLockView;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern pad. The drawn pattern goes to the listener as the digits of its cells in drawing
 * order, 1-3 on the top row to 7-9 on the bottom row.
 */
public class LockPatternView extends View implements StealthLockView {
    private static final int SIZE = 3;

    /**
     * Cell indices 0-8 in the order they were reached; an index is never added twice because
     * addCellAt checks selected first.
     */
    private final List<Integer> pattern = new ArrayList<Integer>();
    /**
     * selected[i] mirrors whether index i is in pattern, letting addCellAt skip used cells and
     * onDraw highlight them without searching the list.
     */
    private final boolean[] selected = new boolean[SIZE * SIZE];
    private PasswordValidateListener validatePasswordListener;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    /**
     * Set by hide so the path and selected cells take wrongColor until the pattern is cleared.
     */
    private boolean wrong;
    /**
     * True between ACTION_DOWN and ACTION_UP; while set, onDraw extends the path from the last
     * cell to the finger at touchX, touchY.
     */
    private boolean drawing;
    private float touchX;
    private float touchY;
    private int normalColor;
    private int highlightColor;
    private int wrongColor = Color.rgb(0xE5, 0x39, 0x35);
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Hooks for themed pads (view.ThemeLockPatternView): cell images replace the plain circles
    // when set, and the path is drawn with pathPaint in pathColor.
    protected Drawable normalDrawable;
    protected Drawable selectedDrawable;
    protected int pathColor;
    protected final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posted by hide and cancelled by show, by a new touch and on detach, so at most one delayed
     * clear is pending and it cannot wipe a pattern the user has started drawing.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getResources().getColor(R.color.normal_color);
        highlightColor = getResources().getColor(R.color.colorAccent);
        pathColor = highlightColor;
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        // Path width of 6 dp, e.g. 12 px at density 2.
        pathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setNormalColorResourceId(int resId) {
        normalColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Also resets pathColor, replacing any path color a subclass set earlier.
     */
    public void setHightlightColorResourceId(int resId) {
        highlightColor = getResources().getColor(resId);
        pathColor = highlightColor;
        invalidate();
    }

    @Override
    public void setOnValidatePasswordListener(PasswordValidateListener listener) {
        validatePasswordListener = listener;
    }

    @Override
    public void setInStealthMode(boolean stealthMode) {
        inStealthMode = stealthMode;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /**
     * A fresh pad: after a right pattern and before the pad is shown again.
     */
    @Override
    public void show() {
        // Cancelling a pending clear from hide keeps a delayed clear from running after the pad
        // has been reset.
        removeCallbacks(clearRunnable);
        clearPattern();
    }

    /**
     * Shows the drawn pattern as wrong, then clears it.
     */
    @Override
    public void hide() {
        wrong = true;
        invalidate();
        removeCallbacks(clearRunnable);
        // Removing first makes repeated hide calls restart the delay instead of stacking clears.
        postDelayed(clearRunnable, 800);
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        wrong = false;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Aims for a square of 280 dp, shrunk to each bound that is not UNSPECIFIED; e.g. at
        // density 2 (560 px) and a 480 px AT_MOST width, side becomes 480.
        int side = (int) (280 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(widthMeasureSpec));
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    private float cellSize() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The grid is square and fits the smaller content dimension; e.g. 600 x 450 px with no
        // padding gives 150 px cells.
        return Math.min(w, h) / (float) SIZE;
    }

    private float centerX(int index) {
        float cell = cellSize();
        // Centres the grid in any leftover width: in the 600 x 450 example left = (600 - 450) / 2
        // = 75, so column centres fall at 150, 300 and 450.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cell * SIZE) / 2;
        return left + cell * (index % SIZE + 0.5f);
    }

    private float centerY(int index) {
        float cell = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cell * SIZE) / 2;
        // Row is index / SIZE and column index % SIZE, so index 5 sits in the middle row, right
        // column; the 450 px high example has no leftover height, giving row centres 75, 225 and
        // 375.
        return top + cell * (index / SIZE + 0.5f);
    }

    private void addCellAt(float x, float y) {
        // The hit radius is a third of a cell, so two neighbouring circles (2/3 cell together)
        // never overlap and one point selects at most one cell; e.g. 150 px cells give a 50 px
        // radius.
        float hit = cellSize() / 3;
        for (int i = 0; i < selected.length; i++) {
            // Only cells a sampled point lands in are added, so a cell crossed between two samples
            // is not added; onTouchEvent feeds the historical samples to narrow those gaps.
            if (!selected[i] && Math.hypot(x - centerX(i), y - centerY(i)) < hit) {
                selected[i] = true;
                pattern.add(i);
                if (tactileFeedbackEnabled) {
                    // These flags make the vibration follow only tactileFeedbackEnabled,
                    // regardless of the view's and the system's haptic settings.
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch pass to views below, and this view then
        // gets no later events of that gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending clear from hide and starts from an empty pattern,
                // so a wrong attempt never mixes with the new one.
                removeCallbacks(clearRunnable);
                clearPattern();
                drawing = true;
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE events batch earlier samples; feeding each in order keeps cells in the
                // sequence the finger crossed them.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A tap that hits no cell reports nothing.
                if (!pattern.isEmpty() && validatePasswordListener != null) {
                    validatePasswordListener.onPasswordEntered(getPatternString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the partial pattern without reporting it.
                clearPattern();
                break;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        // Consuming every event keeps this view the target of the whole gesture through ACTION_UP.
        return true;
    }

    private String getPatternString() {
        StringBuilder sb = new StringBuilder();
        for (int index : pattern) {
            // Index plus one gives the digit: an L from the top left down and then to the bottom
            // right, indices 0, 3, 6, 7, 8, becomes "14789".
            sb.append(index + 1);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellSize();
        // Touches still build the pattern in stealth mode; only the drawing is left out.
        if (!inStealthMode && !pattern.isEmpty()) {
            Path path = new Path();
            path.moveTo(centerX(pattern.get(0)), centerY(pattern.get(0)));
            for (int i = 1; i < pattern.size(); i++) {
                path.lineTo(centerX(pattern.get(i)), centerY(pattern.get(i)));
            }
            // The trailing segment to the finger shows only while drawing; after lift the path
            // ends at the last cell.
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(wrong ? wrongColor : pathColor);
            canvas.drawPath(path, pathPaint);
        }
        for (int i = 0; i < selected.length; i++) {
            // In stealth mode every cell is drawn as unselected.
            boolean on = selected[i] && !inStealthMode;
            float cx = centerX(i);
            float cy = centerY(i);
            Drawable drawable = on ? selectedDrawable : normalDrawable;
            if (drawable != null) {
                // Theme images fill a square of about 70% of the cell around its centre, e.g. half
                // = 52 and 104 px sides for 150 px cells.
                int half = (int) (cell * 0.35f);
                drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                drawable.draw(canvas);
            } else {
                cellPaint.setColor(on ? (wrong ? wrongColor : highlightColor) : normalColor);
                // Plain circles have a radius of a fifth of the cell when selected and a tenth
                // otherwise, e.g. 30 px and 15 px for 150 px cells.
                canvas.drawCircle(cx, cy, on ? cell / 5 : cell / 10, cellPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a clear still pending so it does not run after the view is detached.
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }
}
