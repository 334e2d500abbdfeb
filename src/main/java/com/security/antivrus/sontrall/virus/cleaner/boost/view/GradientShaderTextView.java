/*
 * Moves a highlight across the text by putting a linear gradient shader on the text paint and
 * shifting it on every draw. onSizeChanged builds the gradient for the current width, and onDraw
 * moves it and asks for another draw 100 ms later, so the sweep repeats for as long as the view
 * keeps being drawn.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text whose highlight sweeps from left to right over and over (the "slide" hint).
 */
public class GradientShaderTextView extends TextView {

    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private int offset;

    public GradientShaderTextView(Context context) {
        super(context);
    }

    public GradientShaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            int base = getCurrentTextColor();
            // The band spans x from -w to 0, so at offset 0 it lies left of the text, and CLAMP
            // paints everything outside the band in the base colour.
            gradient = new LinearGradient(-w, 0, 0, 0, new int[]{base, Color.WHITE, base},
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient != null) {
            // Advances a tenth of the width per frame and wraps at twice the width: with w=200 it
            // steps 20px and wraps after 400px, so the band crosses the text and leaves it before
            // starting again.
            offset = (offset + getWidth() / 10) % (2 * getWidth());
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(100);
        }
    }
}
