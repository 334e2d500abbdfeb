/*
 * Runs the real startup path under Robolectric with native graphics. It checks nothing and only
 * prints. The servers are started and the static URL fields on AppConfig assigned before any
 * activity is built. The main looper is then advanced past the splash wait, and the intent the
 * splash started is used to build the next screen. show lays out each screen at display size,
 * dumps its texts and renders it to a PNG.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import themeserver.ThemeServer;
import virusserver.VirusReportServer;

/**
 * The start (README): does what the launcher does. Starts the local replacement servers, launches
 * WelcomeActivity, lets the splash wait pass and shows MainActivity, printing each screen's texts
 * and saving a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The local replacement servers, and the settings that point the app at them.
        VirusReportServer reports = VirusReportServer.start(0, new File("stubs/virusserver/data/virus_reports.txt"));
        ThemeServer themes = ThemeServer.start(0, new File("stubs/themeserver/data"));
        AppConfig.VIRUS_REPORT_URL = reports.baseUrl();
        AppConfig.THEME_LIST_URL = themes.listUrl();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome, "welcome");
        // Reads the same chain of fields that MainActivityTest assigns. Idling for that value plus
        // a 500 ms margin runs every main-looper task due within that time.
        long wait = com.bestgo.adsplugin.ads.a_2.a(RuntimeEnvironment.getApplication()).d().m.m;
        ShadowLooper.idleMainLooper(wait + 500, TimeUnit.MILLISECONDS);
        // The intent the splash passed to startActivity is reused to build the next activity, so
        // that activity gets the same extras.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "home");
        reports.stop();
        themes.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Exact specs at the display size give every view a measured size and position before the
        // bitmap is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. target/ must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Prints every visible, non-empty TextView, including its subclasses such as buttons. The
        // walk is depth first and enters every ViewGroup, even hidden ones, so visible children of
        // a hidden group are still printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
