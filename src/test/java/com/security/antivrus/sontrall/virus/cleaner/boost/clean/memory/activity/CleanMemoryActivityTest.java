/*
 * Drives the memory boost end to end. The home screen's boost button opens the cleaning screen,
 * which lists running apps by memory use and shows the checked total on its button. Releasing
 * kills the checked apps, stores the clean time and, after a delay, hands over to the result
 * screen. Robolectric's activity manager gets a fixed memory state and process list, and a
 * replaced shadow makes each process's memory follow its pid. A second cleaning screen built right
 * afterwards shows the cool-down path.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanMemoryActivityTest.ShadowMemoryActivityManager.class)
public class CleanMemoryActivityTest {

    /** Robolectric's ActivityManager knows no per-process memory: here pid N uses N MB. */
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        /**
         * Only the first pid is read, so every call gets one entry back. otherPss counts kB, so
         * pid 80 gives 80 * 1024 kB, which is 80 MB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.otherPss = pids[0] * 1024;
            return new Debug.MemoryInfo[]{info};
        }
    }

    /**
     * Registers a package whose label becomes the app name the list shows, as the "Game" check
     * below relies on.
     */
    private void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void boostListsOtherAppsLargestFirstAndKillsOnlyTheCheckedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.notes", "Notes");
        install(app, "com.example.game", "Game");
        ShadowActivityManager am = Shadow.extract(app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GB total and 1 GB free means 3 GB in use; the memory line and the later 75 percent
        // both come from this.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        am.setMemoryInfo(memory);
        // Pids double as memory sizes here: Notes uses 20 MB and Game 80 MB. This app's pid 500
        // and system's pid 900 never enter the sum because those rows are dropped.
        am.setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.notes", 20, new String[]{"com.example.notes"}),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 500, new String[]{app.getPackageName()}),
                new ActivityManager.RunningAppProcessInfo("system", 900, new String[]{"system"}),
                new ActivityManager.RunningAppProcessInfo("com.example.game", 80, new String[]{"com.example.game"})));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_boost).performClick();
        // Built from the intent the boost button sent, so the screen starts as it would from home.
        CleanMemoryActivity boost = Robolectric.buildActivity(CleanMemoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) boost.findViewById(R.id.lv_process);
        // The list is filled asynchronously; this waits up to about five seconds for its adapter
        // to appear.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // this app and the app-less "system" process are left out
        assertEquals(2, list.getAdapter().getCount());
        TextView cleanUp = (TextView) boost.findViewById(R.id.tv_clean_up);
        assertEquals(Formatter.formatFileSize(boost, 3L << 30) + "/" + Formatter.formatFileSize(boost, 4L << 30),
                ((TextView) boost.findViewById(R.id.tv_memory_message)).getText().toString());
        // Both rows start checked: 80 + 20 gives 100 MB.
        assertEquals("Release (100M)", cleanUp.getText().toString());
        // Game, at 80 MB, sorts above Notes at 20 MB.
        assertEquals("Game", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_item_process_name)).getText().toString());
        // Clicking the box of row 1, Notes, unchecks it, so the total drops by 20 to 80 MB.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cb_process).performClick();
        assertEquals("Release (80M)", cleanUp.getText().toString());

        cleanUp.performClick();
        // The shadow records the package passed to killBackgroundProcesses; only Game is named
        // because only it stays checked.
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertEquals(1, CleanMemoryActivity.cleanedProcesses.size());
        // 80 MB in bytes, 80 << 20.
        assertEquals(80L << 20, CleanMemoryActivity.cleanedMemory);
        assertTrue(app.getSharedPreferences("antivirus_shared", 0).contains("last_clean_time_long"));
        // Advances the main looper's clock by two seconds so the screen's delayed steps run.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // The shadow's memory state is unchanged, so a fresh reading still gives 3 of 4 GB, 75
        // percent.
        assertEquals("75", ((TextView) boost.findViewById(R.id.tv_memory)).getText().toString());
        Intent result = shadowOf(boost).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(21, result.getIntExtra("clean_scan", 0));
        assertTrue(boost.isFinishing());

        // Within the cool-down the screen goes straight to the result without scanning.
        CleanMemoryActivity again = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        assertEquals(ScanResultActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
