/*
 * Extends LockListener with a setter that registers a StartupListener for changes in how the
 * startup screen is displayed.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.fragment.startup.StartupListener;
import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.LockListener;

public interface LockCallback extends LockListener {

	//设置开机界面显示状态监听
	public abstract void setStartupListener(StartupListener startupListener);

}
