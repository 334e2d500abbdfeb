/*
 * Single-method contract for anything that can be dismissed on request.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2;

public abstract interface Dismissible {

	public abstract void dismiss();

}
