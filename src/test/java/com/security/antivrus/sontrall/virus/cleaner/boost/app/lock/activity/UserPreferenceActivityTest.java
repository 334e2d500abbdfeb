/*
 * Checks the app-lock settings screen and the password reset screen. The first test clicks
 * preferences and watches their effects: a local broadcast carrying the random-keyboard value, the
 * stored preference, AppLockManager's enabled flag, the lock notification and the start of
 * DetectorService. The second test shows ResetPasswordActivity refusing a wrong answer and
 * accepting the stored one despite different case and surrounding spaces, then moving on to
 * SetPasswordActivity and finishing.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util.AppLockManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsTurnTheLockOffAndOnAndTellTheLockScreen() {
        // Each broadcast adds its extra here, so the size counts the broadcasts and the entries
        // hold the values that were sent.
        final List<Boolean> random = new ArrayList<>();
        // The receiver is registered before the activity is built, so no broadcast sent during
        // setup is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                random.add(intent.getBooleanExtra("random_keyboard", false));
            }
        }, new IntentFilter("random_keyboard"));
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Clicking with the preference screen toggles the box as a tap would; starting from off,
        // one click turns it on.
        settings.findPreference("random_keyboard").performClick(settings.getPreferenceScreen());
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the receiver
        // runs only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, random.size());
        assertTrue(random.get(0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("random_keyboard", false));

        // The first click on this preference turns app lock off, and no notification is left
        // showing.
        settings.findPreference("applock_enabled").performClick(settings.getPreferenceScreen());
        assertFalse(AppLockManager.getInstance(app).isEnabled());
        assertEquals(0, shadowOf(notifications).size());

        // The second click turns app lock back on, posts one notification and starts
        // DetectorService.
        settings.findPreference("applock_enabled").performClick(settings.getPreferenceScreen());
        assertTrue(AppLockManager.getInstance(app).isEnabled());
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(DetectorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordNeedsTheSecurityAnswerBeforeTheWizard() {
        // commit writes at once, so the activity built on the next line reads the stored answer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("security_answer", "Rex").commit();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        EditText answer = (EditText) reset.findViewById(R.id.et_reset_answer);

        answer.setText("Max");
        reset.findViewById(R.id.bt_reset_ok).performClick();
        // A wrong answer starts nothing and leaves the screen open.
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertFalse(reset.isFinishing());

        // " rex " differs from the stored "Rex" in case and surrounding spaces, yet it is
        // accepted.
        answer.setText(" rex ");
        reset.findViewById(R.id.bt_reset_ok).performClick();
        assertEquals(SetPasswordActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());
    }
}
