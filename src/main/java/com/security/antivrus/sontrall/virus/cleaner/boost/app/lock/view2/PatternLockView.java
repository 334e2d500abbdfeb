package com.security.antivrus.sontrall.virus.cleaner.boost.app.lock.view2;

/**
 * Lock view with a locked flag and a haptic feedback switch added to LockView.
 */
public interface PatternLockView
  extends LockView
{
  public abstract void setLocked(boolean locked);
  
  public abstract void setTactileFeedbackEnabled(boolean enabled);
}
