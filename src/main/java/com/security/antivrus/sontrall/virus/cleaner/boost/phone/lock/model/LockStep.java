package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.model;

/**
 * One finished step of the lock wizard, handed to PasswordCallback.onResult.
 */
public interface LockStep {
}
