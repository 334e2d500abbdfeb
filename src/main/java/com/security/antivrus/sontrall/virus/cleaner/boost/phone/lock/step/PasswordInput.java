/*
 * Lets the host tell the password step apart from other LockStep results and read the password
 * through one method.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.step;

import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.model.LockStep;

/**
 * A wizard step that yields the new password.
 */
public interface PasswordInput extends LockStep {
    String getPassword();
}
