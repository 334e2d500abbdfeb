package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2;

/**
 * Lock view with a random keyboard switch and a haptic feedback switch added to LockView.
 */
public interface PatternLockView
  extends LockView
{
  public abstract void setRandomKeyboard(boolean random);
  
  public abstract void setTactileFeedbackEnabled(boolean enabled);
}
