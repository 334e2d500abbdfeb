/*
 * Reads and writes the app lock's state in the default SharedPreferences. Each getInstance call
 * makes a new wrapper, but all wrappers share the same preferences, so there is no cached state to
 * go stale. Every write uses commit, which finishes before returning. Passwords are not kept here;
 * they are read from PasswordStorage.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.util.PasswordStorage;

import java.util.HashSet;
import java.util.Set;

/**
 * App lock state, kept in the default preferences beside the lock settings: the on/off switch,
 * whether the detector service should run, the locked packages, and the passwords the wizard
 * stored.
 */
public class AppLockManager {
    /**
     * Public because UserPreferenceActivity compares changed preference keys with it, so the
     * settings switch and isEnabled read the same entry.
     */
    public static final String KEY_ENABLED = "applock_enabled";
    private static final String KEY_SERVICE_ENABLED = "applock_service_enabled";
    private static final String KEY_RELOCK_ENABLED = "applock_relock_enabled";
    private static final String KEY_LOCKED_PACKAGES = "applock_locked_packages";

    private final Context context;
    private final SharedPreferences sp;

    private AppLockManager(Context context) {
        // The application context is kept, so a wrapper made from an activity does not hold on to
        // that activity.
        this.context = context.getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public static AppLockManager getInstance(Context context) {
        return new AppLockManager(context);
    }

    /**
     * Same result as isEnabled.
     */
    public boolean isAppLockEnabled() {
        return isEnabled();
    }

    public boolean isEnabled() {
        // Defaults to on when nothing is stored yet, as do the service and relock flags below.
        return sp.getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        sp.edit().putBoolean(KEY_ENABLED, enabled).commit();
    }

    public boolean isServiceEnabled() {
        return sp.getBoolean(KEY_SERVICE_ENABLED, true);
    }

    public void setServiceEnabled(boolean enabled) {
        sp.edit().putBoolean(KEY_SERVICE_ENABLED, enabled).commit();
    }

    /**
     * Whether the lock keeps its notification control (AppLockServiceController).
     */
    public boolean isRelockEnabled() {
        return sp.getBoolean(KEY_RELOCK_ENABLED, true);
    }

    /**
     * Same result as isRelockEnabled.
     */
    public boolean isSecondaryEnabled() {
        return isRelockEnabled();
    }

    public String[] getLockedPackages() {
        // The set returned by getStringSet must not be modified, so only its contents are copied
        // out into an array. The result is empty when no package is locked.
        Set<String> packages = sp.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>());
        return packages.toArray(new String[packages.size()]);
    }

    public boolean isLocked(String packageName) {
        return sp.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>()).contains(packageName);
    }

    public void setLocked(String packageName, boolean locked) {
        // A new HashSet is built because the stored set must not be changed in place; putting a
        // new instance back also makes the write take effect. Adding a package twice, or removing
        // one that is absent, leaves the set as it was.
        Set<String> packages = new HashSet<>(sp.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>()));
        if (locked) {
            packages.add(packageName);
        } else {
            packages.remove(packageName);
        }
        sp.edit().putStringSet(KEY_LOCKED_PACKAGES, packages).commit();
    }

    public String getPatternPassword() {
        return PasswordStorage.getInstance(context).getGesturePassword();
    }

    public String getNumberPassword() {
        return PasswordStorage.getInstance(context).getNumberPassword();
    }
}
