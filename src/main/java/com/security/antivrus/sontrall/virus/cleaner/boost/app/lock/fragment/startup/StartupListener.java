package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.fragment.startup;

/**
 * Listener for the display state of the startup screen (see view2.LockCallback).
 */
public interface StartupListener {
}
