/*
 * Checks the screen-on prompt to free memory. The startup receiver measures used memory and, above
 * a threshold, starts a dialog that shows the percentage; the dialog's boost button opens the
 * cleaning screen. screenOnWithFree sets free memory to a share of the host's real total, so the
 * receiver's percentage lands near a known value. A second screen-on right after shows the prompt
 * is not repeated.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class CleanMemoryDialogActivityTest {

    /** The receiver measures against this machine's /proc/meminfo; free memory is set to a share of it. */
    private Application screenOnWithFree(double freeShare) throws Exception {
        // The first line of /proc/meminfo is MemTotal in kB; stripping every non-digit leaves just
        // that number.
        BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
        long totalKb = Long.parseLong(reader.readLine().replaceAll("\\D+", ""));
        reader.close();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // kB times 1024 gives bytes, the unit of availMem; a share of 0.1 means 90 percent used.
        memory.availMem = (long) (totalKb * 1024 * freeShare);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        new StartupServiceReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        return app;
    }

    @Test
    public void screenOnAboveSeventyPercentPromptsOnceAndTheBoostOpens() throws Exception {
        Application app = screenOnWithFree(0.1);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanMemoryDialogActivity.class.getName(), prompt.getComponent().getClassName());
        int percent = prompt.getIntExtra("memory_value", 0);
        // A range rather than exactly 90 allows the percentage to come out as 89 or 90, depending
        // on how the fraction is cut.
        assertTrue(percent >= 89 && percent <= 90);

        CleanMemoryDialogActivity dialog = Robolectric.buildActivity(CleanMemoryDialogActivity.class, prompt).setup().get();
        // The dialog shows the same value it was started with, followed by a percent sign.
        assertEquals(percent + "%", ((TextView) dialog.findViewById(R.id.tv_memory_value)).getText().toString());
        dialog.findViewById(R.id.bt_boost).performClick();
        assertEquals(CleanMemoryActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        // at most once an hour
        screenOnWithFree(0.1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenOnBelowSeventyPercentDoesNotPrompt() throws Exception {
        // A share of 0.5 gives 50 percent used, below the threshold, so nothing starts.
        Application app = screenOnWithFree(0.5);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
