/*
 * Tints a row of step markers to show progress. The constructors read the current step and two
 * colors from XML attributes, inflate the marker layout into this LinearLayout, and tint each
 * TextView child's background. Markers up to and including the current step get the selected color
 * and later ones get the unselected color. setCurrentStep stores a new step and repaints, but a
 * step outside the marker range is stored without changing any tint.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

import java.util.ArrayList;
import java.util.List;

public class StartUpWizardIndicatorView extends LinearLayout {
    private int currentStep;
    private int selectedColor;
    private int unselectedColor;

    public StartUpWizardIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public StartUpWizardIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, R.styleable.StartUpWizardIndicator, defStyle, 0);

        // The starting step defaults to 0, so the first marker starts selected.
        currentStep = attributes.getInteger(R.styleable.StartUpWizardIndicator_sw_current_step, 0);
        // Each color falls back to an app color resource when the attribute is absent from XML.
        selectedColor = attributes.getColor(R.styleable.StartUpWizardIndicator_sw_selected_color,
                getResources().getColor(R.color.colorPrimaryDark));
        unselectedColor = attributes.getColor(R.styleable.StartUpWizardIndicator_sw_unselected_color,
                getResources().getColor(R.color.applock_startupWizardUnselectGray));
        attributes.recycle();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated markers become direct children of this view, which
        // is where updateIndicators looks for them.
        inflater.inflate(R.layout.startup_wizard_step_indicator_layout, this, true);

        this.updateIndicators();
    }

    private void  updateIndicators() {
        List<TextView> views = new ArrayList<>();
        // Markers are the direct TextView children in child-index order; any other child views are
        // skipped.
        for (int index = 0; index < this.getChildCount(); ++index) {
            View view = getChildAt(index);
            if (view instanceof TextView)
                views.add((TextView)view);
        }
        // An out-of-range step leaves the previous tints in place. For example, with three
        // markers, step 3 or step -1 returns here.
        if (currentStep < 0 || currentStep >= views.size())
            return;

        for (int index = 0; index < views.size(); ++index) {
            TextView textView = views.get(index);
            int color = unselectedColor;
            // Selection is cumulative. With three markers and step 1, markers 0 and 1 are selected
            // and marker 2 is not.
            if (index <= currentStep) {
                color = selectedColor;
            }

            Drawable drawable = textView.getBackground();
            // SRC_ATOP keeps the drawable's shape and alpha and replaces its color. Each marker
            // needs a non-null background here.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            textView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * There is no range check here, so getCurrentStep returns this value even when
     * updateIndicators ignored it.
     */
    public void setCurrentStep(int step) {
        this.currentStep = step;
        updateIndicators();
    }

    public int getCurrentStep() {
        return this.currentStep;
    }
}
