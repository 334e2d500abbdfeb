/*
 * A ProgressBar that forces indeterminate mode in both constructors, so it always spins instead of
 * showing a fill level.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning circle shown while the running apps are scanned.
 */
public class ProgressBarCircularIndeterminate extends ProgressBar {

    public ProgressBarCircularIndeterminate(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after super() so it overrides any indeterminate setting read from the XML
        // attributes or style.
        setIndeterminate(true);
    }
}
