/*
 * Lock view that adds switches for stealth mode and haptic feedback.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2;

public interface StealthLockView
  extends LockView
{
  public abstract void setInStealthMode(boolean stealthMode);

  public abstract void setTactileFeedbackEnabled(boolean enabled);
}
