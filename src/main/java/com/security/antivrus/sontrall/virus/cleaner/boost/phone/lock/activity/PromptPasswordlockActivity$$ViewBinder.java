/*
 * ButterKnife binder that finds the toolbar, app bar and pair button in
 * PromptPasswordlockActivity's layout and assigns them to its fields. findRequiredView fails at
 * bind time if one of these ids is missing. unbind sets the same three fields back to null.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class PromptPasswordlockActivity$$ViewBinder<T extends com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.PromptPasswordlockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.bt_bepair, "field 'mBtBepair'");
    target.mBtBepair = finder.castView(view, R.id.bt_bepair, "field 'mBtBepair'");
  }

  /**
   * Clearing the fields stops the activity from holding views after it is torn down.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mBtBepair = null;
  }
}
