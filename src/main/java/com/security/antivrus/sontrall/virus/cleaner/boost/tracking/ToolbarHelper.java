package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ToolbarHelper {

    /**
     * Makes the toolbar the screen's action bar with the title and an up arrow; the screens finish on
     * android.R.id.home.
     */
    public static void setupToolbar(String title, Toolbar toolbar, Activity activity) {
        toolbar.setTitle(title);
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
