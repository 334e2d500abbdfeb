/*
 * Fills the six view fields of a ScanResultActivity from the views under source, looking each one
 * up by the id in its Bind annotation, and clears them again in unbind. findRequiredView fails
 * rather than return a missing view, and the quoted description names the field in that failure.
 * Fields typed TextView, FrameLayout or Button go through castView. mContent and mScanFinishLayout
 * are plain View fields and take the found view unchanged.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class ScanResultActivity$$ViewBinder<T extends ScanResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scan_small, "field 'mTv_scan_small'");
    target.mTv_scan_small = finder.castView(view, R.id.tv_scan_small, "field 'mTv_scan_small'");
    view = finder.findRequiredView(source, R.id.tv_scan_big, "field 'mTv_scan_big'");
    target.mTv_scan_big = finder.castView(view, R.id.tv_scan_big, "field 'mTv_scan_big'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'mContent'");
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.scan_finish_layout, "field 'mScanFinishLayout'");
    target.mScanFinishLayout = view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.adView, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.bt_full_scan, "field 'mFullScan'");
    target.mFullScan = finder.castView(view, R.id.bt_full_scan, "field 'mFullScan'");
  }

  /**
   * Drops every reference set in bind, so the target no longer points at these views.
   */
  @Override public void unbind(T target) {
    target.mTv_scan_small = null;
    target.mTv_scan_big = null;
    target.mContent = null;
    target.mScanFinishLayout = null;
    target.mAdLayout = null;
    target.mFullScan = null;
  }
}
