/*
 * Binds the fragment's list view: bind looks up the required view with id app_list in source,
 * casts it and stores it in rVappList, and unbind sets that field back to null.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class AppLockFragment$$ViewBinder<T extends AppLockFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_list, "field 'rVappList'");
    target.rVappList = finder.castView(view, R.id.app_list, "field 'rVappList'");
  }

  @Override public void unbind(T target) {
    target.rVappList = null;
  }
}
