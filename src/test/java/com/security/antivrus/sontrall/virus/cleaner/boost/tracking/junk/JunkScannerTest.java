/*
 * Robolectric tests for junk cleaning. One stops a JunkScanner walk from its first progress
 * callback and expects a partial result with one completion. The other checks that JunkApkPage,
 * after showing the last scan's APK list, sums only the new list once loadFiles runs.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.bean.cleanup.ApkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {

    @Test
    public void stopEndsTheWalkAndStillCompletesOnce() throws Exception {
        // Twenty folders, each with one 100-byte junk.tmp, so a full walk would find 20 files and
        // 2000 bytes.
        for (int i = 0; i < 20; i++) {
            File dir = new File(Environment.getExternalStorageDirectory(), "dir" + i);
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "junk.tmp"));
            out.write(new byte[100]);
            out.close();
        }
        final JunkScanner scanner = new JunkScanner(RuntimeEnvironment.getApplication());
        final AtomicInteger completed = new AtomicInteger();
        scanner.setListener(new JunkScanner.ScanListener() {
            @Override
            public void onTick() {
            }

            @Override
            public void onProgress() {
                // Stopping at the first progress report must cut the walk short, yet onComplete
                // must still come.
                scanner.stop();
            }

            @Override
            public void onComplete() {
                completed.incrementAndGet();
            }
        });
        scanner.start();
        for (int i = 0; i < 100 && completed.get() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra 100 ms and looper step give a second onComplete time to arrive before exactly
        // one is asserted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, completed.get());
        assertTrue(scanner.getTempFiles().size() < 20);
        // The size must match the files kept: at 100 bytes each, 3 files give 300.
        assertEquals(scanner.getTempFiles().size() * 100L, scanner.getTempFileSize());
    }

    private static ApkInfo apk(long size) {
        ApkInfo apk = new ApkInfo();
        apk.size = size;
        return apk;
    }

    @Test
    public void apkPageSelectsAndSumsTheNewListWhenTheScanEnds() {
        JunkRepository.saveApkList(Arrays.asList(apk(400)));
        JunkApkPage page = new JunkApkPage(RuntimeEnvironment.getApplication(), null);
        // The details list is laid out over the last scan's list while the new scan runs.
        ((ListView) page.itemView.findViewById(R.id.lv_junk_details)).getAdapter().getCount();
        JunkRepository.saveApkList(Arrays.asList(apk(600), apk(300)));
        page.loadFiles();
        // 600 + 300 = 900: the new list is selected in full, and the earlier 400 is not counted.
        assertEquals(900, page.getSelectedSize());
    }
}
