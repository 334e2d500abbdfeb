/*
 * Shows short toasts through one Toast that is built with the application context on the first
 * call and reused; later calls only swap its text, so a new message replaces the one on screen.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import android.widget.Toast;

import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;

public class ToastUtils {

    private static Toast toast;
    public static boolean enabled = true;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(AntiVirusApplication.instance, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
