package com.security.antivrus.sontrall.virus.cleaner.boost.common;

import com.security.antivrus.sontrall.virus.cleaner.boost.base.UnLockActivity;

/**
 * Base of the ordinary (not password-protected) screens.
 */
public class BaseActivity extends UnLockActivity {
}
