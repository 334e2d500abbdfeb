/*
 * Binds the lock screen's views into ScreenNoChargingActivity's fields and routes its clicks back
 * to that activity. bind looks up each id through the Finder against the source, casts the view to
 * the field's type and stores it on the target. Four of the views also get a click listener that
 * forwards to target.onViewClicked. unbind clears the same eleven fields, so bind must run before
 * any field is read and unbind only after the last use.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.view.SildingFinishLayout;

/**
 * The bound type T lets this code, in the same package, write the package-visible fields of
 * ScreenNoChargingActivity or of a subclass directly.
 */
public class ScreenNoChargingActivity$$ViewBinder<T extends ScreenNoChargingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id listed here must exist in the inflated view. The text names both the field and the
    // click method, so that error points at this binding.
    view = finder.findRequiredView(source, R.id.iv_asnc_setting, "field 'ivAsncSetting' and method 'onViewClicked'");
    target.ivAsncSetting = finder.castView(view, R.id.iv_asnc_setting, "field 'ivAsncSetting'");
    // The debouncing listener ignores a repeat click until the main thread enables clicks again,
    // so a quick double tap calls onViewClicked once. All four listeners share onViewClicked,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that have no click handler are only found, cast and stored.
    target.tvAsncTimeH1 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'"), R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'");
    target.tvAsncTimeOther1 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'"), R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'");
    target.tvAsncTimeOther2 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'"), R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'");
    target.flGoogleMar10 = finder.castView(finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'"), R.id.fl_google_mar10, "field 'flGoogleMar10'");
    target.slideFinshLayout = finder.castView(finder.findRequiredView(source, R.id.slide_finsh_layout, "field 'slideFinshLayout'"), R.id.slide_finsh_layout, "field 'slideFinshLayout'");
    view = finder.findRequiredView(source, R.id.ll_asnc_antivirus, "field 'llAsncAntivirus' and method 'onViewClicked'");
    target.llAsncAntivirus = finder.castView(view, R.id.ll_asnc_antivirus, "field 'llAsncAntivirus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_asnc_junkclean, "field 'llAsncJunkclean' and method 'onViewClicked'");
    target.llAsncJunkclean = finder.castView(view, R.id.ll_asnc_junkclean, "field 'llAsncJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageView4 = finder.castView(finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'"), R.id.imageView4, "field 'imageView4'");
    view = finder.findRequiredView(source, R.id.ll_asnc_boost, "field 'llAsncBoost' and method 'onViewClicked'");
    target.llAsncBoost = finder.castView(view, R.id.ll_asnc_boost, "field 'llAsncBoost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch is only bound here; its change listener is attached by the activity's initSwitch.
    target.scSrceenToggle = finder.castView(finder.findRequiredView(source, R.id.sc_srceen_toggle, "field 'scSrceenToggle'"), R.id.sc_srceen_toggle, "field 'scSrceenToggle'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.ivAsncSetting = null;
    target.tvAsncTimeH1 = null;
    target.tvAsncTimeOther1 = null;
    target.tvAsncTimeOther2 = null;
    target.flGoogleMar10 = null;
    target.slideFinshLayout = null;
    target.llAsncAntivirus = null;
    target.llAsncJunkclean = null;
    target.imageView4 = null;
    target.llAsncBoost = null;
    target.scSrceenToggle = null;
  }
}
