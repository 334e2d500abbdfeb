/*
 * Robolectric test that fills the shadowed external storage with zero-filled files of known sizes
 * and opens the junk screen through the main screen's button. It waits for the scan to finish,
 * then checks the total and the four category rows against those sizes. It unticks the thumbnails
 * row and one APK, runs the clean and checks which files are gone. It ends on the finish panel and
 * the way back home. The helpers file() and text() build the fixtures and read labels out of
 * views.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    /**
     * Every fixture path is resolved against this directory, which is the storage the scan walks
     * in this test.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * The parent folders are created first, so nested paths such as Android/data/... work. Writing
     * size zero bytes makes the file's length exactly size, which is what the expected totals
     * below add up.
     */
    private File file(String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Casts to TextView, so the id must name a TextView inside parent, or the call throws.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void scanShowsEachKindAndCleanDeletesOnlyTheSelectedFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installing this package makes Android/data/com.example.notes belong to an installed app,
        // so its cache counts with the caches. com.gone.app is never installed, so its folder
        // shows up as residual data instead.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        shadowOf(app.getPackageManager()).installPackage(notes);
        File cache = file("SomeApp/cache/a.dat", 1000);
        File temp = file("Download/x.tmp", 500);
        File appCache = file("Android/data/com.example.notes/cache/c.dat", 700);
        File thumbnail = file("DCIM/.thumbnails/t.jpg", 2000);
        File residual = file("Android/data/com.gone.app/files/r.dat", 3000);
        File apkDeleted = file("Download/a.apk", 400);
        File apkKept = file("Download/b.apk", 600);
        // The document is outside every junk location: it is left out of the total and must
        // survive the clean.
        File document = file("Documents/keep.txt", 5000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_junk).performClick();
        // In Robolectric the click only records the intent, so the test builds the junk activity
        // from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), intent.getComponent().getClassName());
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class, intent).setup().get();
        TextView scanDir = (TextView) junk.findViewById(R.id.tv_scan_dir);
        // Polls at most 100 times, 50 ms apart (about 5 s), and idles the main looper each round
        // so UI updates posted by the scan run. It stops once the scan label shows the completion
        // text, and the assertion below fails if that never happens.
        for (int i = 0; i < 100 && !scanDir.getText().toString().equals(junk.getString(R.string.junk_scan_comp)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(junk.getString(R.string.junk_scan_comp), scanDir.getText().toString());

        // 1000+500+700+2000+3000+400+600 = 8200: every fixture except the 5000-byte document.
        long total = 1000 + 500 + 700 + 2000 + 3000 + 400 + 600;
        // The amount and its unit sit in two TextViews, so they are joined before being compared
        // with the formatter's single string.
        assertEquals(FileSizeFormatter.format(total),
                text(junk.getWindow().getDecorView(), R.id.tv_clean_size) + text(junk.getWindow().getDecorView(), R.id.tv_clean_size_type));
        ViewGroup rows = (ViewGroup) junk.findViewById(R.id.llyt_clean_item);
        // Row order as asserted: caches and temp files (1000+700+500 = 2200), thumbnails (2000),
        // residual data (3000), APKs (400+600 = 1000).
        assertEquals(4, rows.getChildCount());
        assertEquals(FileSizeFormatter.formatSize(1000 + 700 + 500), text(rows.getChildAt(0), R.id.tv_junk_size));
        assertEquals(FileSizeFormatter.formatSize(2000), text(rows.getChildAt(1), R.id.tv_junk_size));
        assertEquals(FileSizeFormatter.formatSize(3000), text(rows.getChildAt(2), R.id.tv_junk_size));
        // The APK row is formatted by the platform Formatter, not by FileSizeFormatter, so its
        // expected text is built the same way.
        assertEquals(android.text.format.Formatter.formatFileSize(junk, 1000), text(rows.getChildAt(3), R.id.tv_junk_size));
        assertEquals(View.VISIBLE, junk.findViewById(R.id.btn_junk_clean).getVisibility());

        // Keep the thumbnails row and one APK of the list.
        rows.getChildAt(1).findViewById(R.id.cb_junk_item).performClick();
        // Each item of this list is one APK with its own checkbox.
        ListView apks = (ListView) rows.getChildAt(3).findViewById(R.id.lv_junk_details);
        for (int i = 0; i < apks.getAdapter().getCount(); i++) {
            View item = apks.getAdapter().getView(i, null, apks);
            // The 600-byte APK is picked out by its size label, since the list order of the two
            // APKs is not relied on.
            if (text(item, R.id.tv_junk_details_size).equals(FileSizeFormatter.format(600))) {
                item.findViewById(R.id.cb_junk_details).performClick();
                assertFalse(((CheckBox) apks.getAdapter().getView(i, null, apks).findViewById(R.id.cb_junk_details)).isChecked());
            }
        }
        // With the 600-byte APK unticked, the row's size drops to the remaining 400 bytes.
        assertEquals(android.text.format.Formatter.formatFileSize(junk, 400), text(rows.getChildAt(3), R.id.tv_junk_size));

        junk.findViewById(R.id.btn_junk_clean).performClick();
        // The clean runs off the main thread and marks its end by writing this preference. The
        // loop only sleeps, up to about 5 s, without idling the looper.
        for (int i = 0; i < 100 && !app.getSharedPreferences("antivirus_shared", 0).contains("last_clean_time_long"); i++) {
            Thread.sleep(50);
        }
        assertTrue(app.getSharedPreferences("antivirus_shared", 0).contains("last_clean_time_long"));
        assertFalse(cache.exists());
        assertFalse(temp.exists());
        assertFalse(appCache.exists());
        // Only the file inside the app cache is removed; the cache folder itself stays.
        assertTrue(appCache.getParentFile().exists());
        assertFalse(residual.exists());
        assertFalse(apkDeleted.exists());
        // The thumbnail and the 600-byte APK were unticked, so they survive together with the
        // document.
        assertTrue(thumbnail.exists());
        assertTrue(apkKept.exists());
        assertTrue(document.exists());

        // Runs main-thread tasks posted up to 10 s ahead, so the delayed switch to the finish
        // views has happened before they are checked.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, junk.findViewById(R.id.fl_junk_finish).getVisibility());
        assertEquals(View.VISIBLE, junk.findViewById(R.id.ll_clean_bootom_finish_new).getVisibility());
        // Cleaned amount is 8200 - 2000 - 600 = 5600 bytes, the total minus the two items that
        // were kept.
        assertEquals(junk.getString(R.string.cleaned) + " " + FileSizeFormatter.formatSize(total - 2000 - 600) + " " + junk.getString(R.string.files),
                text(junk.getWindow().getDecorView(), R.id.tv_clean_finish_size));
        junk.onBackPressed();
        // Back from the finished junk screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(junk).getNextStartedActivity().getComponent().getClassName());
    }
}
