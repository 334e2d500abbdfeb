/*
 * Tests LockChecker by calling onAppChanged directly and reading the lock requests it starts as
 * services. setUp stores the pattern "1235" and locks the bank package. A LockScreenView or an
 * ACTION_PASSED broadcast tells the checker that a package has passed. The relock test walks
 * through an unlocked app, app lock turned off, staying in front, the lock screen itself, a relock
 * time of 0, and a relock time of 5 minutes ended by resetTimeout.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.activity.ResetPasswordActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view.LockScreenView;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockCheckerTest {
    private static final String BANK = "com.example.bank";
    private final Application app = RuntimeEnvironment.getApplication();
    private LockChecker checker;

    @Before
    public void setUp() {
        PasswordStorage.getInstance(app).savePattern("1235");
        AppLockManager.getInstance(app).setLocked(BANK, true);
        // A new checker for each test starts with no app remembered in front.
        checker = new LockChecker(app);
    }

    @Test
    public void overlayPassesOnlyTheRightPattern() {
        LockScreenView lockView = new LockScreenView(app);
        lockView.setTarget(BANK, BANK + ".Main");
        checker.onAppChanged(BANK, BANK + ".Main");
        assertEquals(BANK, askedPackage());

        // A wrong pattern leaves the bank app locked. The idle delivers what the view posts, and
        // reset makes the next change count as a fresh arrival, so the bank app is asked for
        // again.
        lockView.onPasswordEntered("1478");
        shadowOf(Looper.getMainLooper()).idle();
        checker.reset();
        checker.onAppChanged(BANK, BANK + ".Main");
        assertEquals(BANK, askedPackage());

        lockView.onPasswordEntered("1235");
        shadowOf(Looper.getMainLooper()).idle();
        checker.reset();
        checker.onAppChanged(BANK, BANK + ".Main");
        // After the right pattern, even a fresh arrival of the bank app brings no request.
        assertNull(askedPackage());
    }

    @Test
    public void relockRules() {
        // An app that is not locked is never asked for, nor is any app with app lock off.
        checker.onAppChanged("com.example.notes", "N");
        assertNull(askedPackage());
        AppLockManager.getInstance(app).setEnabled(false);
        checker.onAppChanged(BANK, "B");
        assertNull(askedPackage());
        AppLockManager.getInstance(app).setEnabled(true);
        // Notes is put in front again so that the bank app's next appearance is a change.
        checker.onAppChanged("com.example.notes", "N");

        // Asked once while it stays in front; the lock screen does not count as leaving.
        checker.onAppChanged(BANK, "B");
        assertEquals(BANK, askedPackage());
        // The app's own lock screen coming to the front does not count as the bank app leaving, so
        // no second request follows.
        checker.onAppChanged(app.getPackageName(), LockScreenActivity.class.getName());
        checker.onAppChanged(BANK, "B");
        assertNull(askedPackage());

        // Relock time 0: asked again as soon as it comes back.
        pass(BANK);
        checker.onAppChanged(BANK, "B");
        assertNull(askedPackage());
        // With relock time 0, going to the launcher and back is enough to be asked again.
        checker.onAppChanged("com.example.launcher", "L");
        checker.onAppChanged(BANK, "B");
        assertEquals(BANK, askedPackage());

        // Relock time 5 minutes: it may come back, until the screen turns off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("relock_timeout", "5").commit();
        pass(BANK);
        checker.onAppChanged("com.example.launcher", "L");
        checker.onAppChanged(BANK, "B");
        assertNull(askedPackage());
        // Standing in for the screen turning off, this ends the grace period, so the very next
        // arrival is asked for.
        checker.resetTimeout();
        checker.onAppChanged(BANK, "B");
        assertEquals(BANK, askedPackage());
    }

    @Test
    public void forgotPasswordThenBackAsksAgain() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("security_email", "me@example.com").commit();
        LockScreenView lockView = new LockScreenView(app);
        lockView.setTarget(BANK, BANK + ".Main");
        checker.onAppChanged(BANK, BANK + ".Main");
        assertEquals(BANK, askedPackage());

        // Opening the menu and choosing forgotten password starts ResetPasswordActivity.
        lockView.findViewById(R.id.more).performClick();
        lockView.findViewById(R.id.forget_password).performClick();
        Intent reset = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // Unlike the lock screen, the reset screen in front counts as leaving, so returning to the
        // bank app asks again.
        checker.onAppChanged(app.getPackageName(), ResetPasswordActivity.class.getName());
        checker.onAppChanged(BANK, BANK + ".Main");
        assertEquals(BANK, askedPackage());
    }

    private void pass(String packageName) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LockChecker.ACTION_PASSED)
                .putExtra(LockChecker.EXTRA_PACKAGE, packageName));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String askedPackage() {
        Intent started;
        // Started services are drained in order, skipping those that are not lock requests. The
        // package of the first lock request is returned, or null when none is queued; taken
        // entries are gone, so the next call sees only newer starts.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getBooleanExtra("show_lock_screen", false)) {
                return started.getStringExtra("locked package name");
            }
        }
        return null;
    }
}
