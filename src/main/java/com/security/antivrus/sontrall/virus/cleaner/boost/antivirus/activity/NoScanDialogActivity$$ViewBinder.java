/*
 * Binds three views from the source by id into fields of NoScanDialogActivity; bind fills them in
 * when the activity is bound, and unbind sets the same fields back to null.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class NoScanDialogActivity$$ViewBinder<T extends com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.activity.NoScanDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if the id is not found, so the layout
    // must contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.tv_ok, "field 'mTvOk'");
    target.mTvOk = (TextView) finder.castView(view, R.id.tv_ok, "field 'mTvOk'");
    view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
  }

  @Override
  public void unbind(T target) {
    target.mTvOk = null;
    target.mIvClose = null;
    target.mTvMessage = null;
  }
}
