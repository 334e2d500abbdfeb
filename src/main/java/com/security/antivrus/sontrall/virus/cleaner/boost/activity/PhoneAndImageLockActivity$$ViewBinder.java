/*
 * Connects the tab strip, pager and toolbar of PhoneAndImageLockActivity to its fields by resource
 * id, and sets them back to null in unbind. bind has to run before the activity uses any of these
 * fields.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class PhoneAndImageLockActivity$$ViewBinder<T extends PhoneAndImageLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_apail_title, "field 'tlApailTitle'");
    target.tlApailTitle = finder.castView(view, R.id.tl_apail_title, "field 'tlApailTitle'");
    view = finder.findRequiredView(source, R.id.vp_apail, "field 'vpApail'");
    target.vpApail = finder.castView(view, R.id.vp_apail, "field 'vpApail'");
    // The layout id and the field keep the spelling "toobar", so the two must change together.
    view = finder.findRequiredView(source, R.id.toobar, "field 'toobar'");
    target.toobar = finder.castView(view, R.id.toobar, "field 'toobar'");
  }

  @Override public void unbind(T target) {
    target.tlApailTitle = null;
    target.vpApail = null;
    target.toobar = null;
  }
}
