package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.floatwindoiw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.activity.PhoneAndImageLockActivity;

import java.io.File;

/**
 * Two small overlay windows about a new photo: the primary one names it, the secondary one is a
 * "Hide" button. A tap on either opens the private area and closes both. Without the overlay
 * permission nothing is shown.
 */
public class FloatWindowManager {
    private static TextView primaryWindow;
    private static TextView secondaryWindow;

    public static boolean isPrimaryWindowShown() {
        return primaryWindow != null;
    }

    public static boolean isSecondaryWindowShown() {
        return secondaryWindow != null;
    }

    public static void showPrimaryWindow(Context context, String path) {
        primaryWindow = addWindow(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Color.parseColor("#DD333333"));
        updatePrimaryWindow(context, path);
    }

    public static void updatePrimaryWindow(Context context, String path) {
        if (primaryWindow != null) {
            primaryWindow.setText(context.getString(R.string.imagelock_float_new_photo, new File(path).getName()));
        }
    }

    public static void showSecondaryWindow(Context context, String path) {
        secondaryWindow = addWindow(context, Gravity.TOP | Gravity.RIGHT, 160, Color.parseColor("#2E7D32"));
        if (secondaryWindow != null) {
            secondaryWindow.setText(R.string.imagelock_float_hide);
        }
    }

    public static void updateSecondaryWindow(Context context, String path) {
        // The button's text does not depend on the photo.
    }

    private static void removeWindows(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View v : new View[]{primaryWindow, secondaryWindow}) {
            if (v != null) {
                try {
                    wm.removeView(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        primaryWindow = null;
        secondaryWindow = null;
    }

    private static TextView addWindow(final Context context, int gravity, int y, int color) {
        final Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(app)) {
            return null;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        params.y = y;
        TextView view = new TextView(app);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * app.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWindows(app);
                Intent intent = new Intent(app, PhoneAndImageLockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        });
        try {
            ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
