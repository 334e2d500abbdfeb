/*
 * Copies views from an inflated layout into an InstallAppScanActivity's fields by id and clears
 * them again. bind finds each required view by id and casts it to the field's type, and the quoted
 * text names the field in the error raised when a view is absent or of the wrong type. unbind sets
 * the same seven fields back to null.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class InstallAppScanActivity$$ViewBinder<T extends com.security.antivrus.sontrall.virus.cleaner.boost.activity.InstallAppScanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of the seven ids fails here and none of the
   * later fields is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'mResultText'");
    target.mResultText = finder.castView(view, R.id.result_text, "field 'mResultText'");
    view = finder.findRequiredView(source, R.id.rootContainer, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.rootContainer, "field 'rootContainer'");
  }

  /**
   * Nulling each field drops the activity's references to the views it bound.
   */
  @Override public void unbind(T target) {
    target.mAppIcon = null;
    target.mAppName = null;
    target.mProgress = null;
    target.mOkBtn = null;
    target.mBtnLayout = null;
    target.mResultText = null;
    target.rootContainer = null;
  }
}
