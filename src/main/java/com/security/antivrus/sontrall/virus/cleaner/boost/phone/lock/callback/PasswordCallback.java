/*
 * Callback that hands a LockStep result back through onResult.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.callback;

import com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.model.LockStep;

public interface PasswordCallback {
	public void onResult(LockStep result);
}
