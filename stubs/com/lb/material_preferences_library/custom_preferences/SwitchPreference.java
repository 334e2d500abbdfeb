package com.lb.material_preferences_library.custom_preferences;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for an outside library's switch preference: the platform one.
 */
public class SwitchPreference extends android.preference.SwitchPreference {

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
