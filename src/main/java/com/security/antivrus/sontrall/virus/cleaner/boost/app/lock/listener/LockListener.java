package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener;

/**
 * Marker of the listeners of a lock screen (see view2.LockCallback).
 */
public interface LockListener {
}
