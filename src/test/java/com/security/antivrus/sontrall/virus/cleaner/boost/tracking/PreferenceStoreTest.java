/*
 * Checks that a boolean put with a lifetime argument of 1 reads back at once and, after 1.1 s of
 * real time, gives way to the caller's default.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.tracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valueHoldsForItsTimeThenRunsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app).putBoolean("clean_memory_finish", true, 1);
        assertTrue(PreferenceStore.getInstance(app).getBoolean("clean_memory_finish", false));

        // Both defaults are tried afterwards: getting false and then true shows that the expired
        // value is ignored, not overwritten with false.
        Thread.sleep(1100);
        assertFalse(PreferenceStore.getInstance(app).getBoolean("clean_memory_finish", false));
        assertTrue(PreferenceStore.getInstance(app).getBoolean("clean_memory_finish", true));
    }
}
