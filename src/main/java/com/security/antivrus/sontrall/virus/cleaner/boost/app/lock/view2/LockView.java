/*
 * Lock screen contract: callers show or hide the view and register a listener for password
 * validation.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2;

import com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;

public abstract interface LockView {

	public abstract void show();

	public abstract void hide();

	//设置密码输入回调方法
	public abstract void setOnValidatePasswordListener(PasswordValidateListener listener);

}
