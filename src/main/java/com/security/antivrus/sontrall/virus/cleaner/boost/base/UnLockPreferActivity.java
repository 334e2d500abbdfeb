/*
 * A PreferenceActivity whose onCreate only defers to its superclass.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class UnLockPreferActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
