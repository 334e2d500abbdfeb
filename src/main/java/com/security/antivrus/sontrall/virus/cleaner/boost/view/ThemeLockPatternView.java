/*
 * Lets a theme restyle LockPatternView at run time by writing the inherited fields that hold the
 * cell images and the line style. Every setter calls invalidate, so the change shows on the next
 * draw.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.LockPatternView;

/**
 * The pattern pad drawn with a theme's cell images, line colour and line width.
 */
public class ThemeLockPatternView extends LockPatternView {

    public ThemeLockPatternView(Context context) {
        super(context);
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        invalidate();
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        invalidate();
    }

    public void setPathColor(int color) {
        pathColor = color;
        invalidate();
    }

    /**
     * @param size width of the line in dp
     */
    public void setPathSize(int size) {
        // Converts dp to pixels with the display density, so 3 dp at density 2 gives a 6px line.
        pathPaint.setStrokeWidth(size * getResources().getDisplayMetrics().density);
        invalidate();
    }
}
