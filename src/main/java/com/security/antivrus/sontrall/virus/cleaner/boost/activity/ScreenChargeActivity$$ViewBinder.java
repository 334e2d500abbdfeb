/*
 * Connects the views of the charging screen layout to ScreenChargeActivity's fields, and later
 * drops those references. bind looks up each view by id, casts it to the field's declared type and
 * assigns it. For four of the views it also installs a debounced click listener that hands the
 * clicked view to the activity's onViewClicked. unbind nulls the same fourteen fields, and bind
 * must run after the activity's layout is set because every lookup is required.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

/**
 * Writes the target's package-private fields directly, which is why this class sits in the
 * activity's own package.
 */
public class ScreenChargeActivity$$ViewBinder<T extends com.security.antivrus.sontrall.virus.cleaner.boost.activity.ScreenChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup: each view is fetched, assigned and, if clickable,
    // given its listener before the next lookup overwrites it.
    View view;
    // The description string names the field in the error raised when no view with this id exists
    // in the layout.
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_data, "field 'tvData'");
    // This description also names onViewClicked because this view both fills a field and gets a
    // click listener below.
    view = finder.findRequiredView(source, R.id.ll_sr_bost, "field 'llSrBost' and method 'onViewClicked'");
    target.llSrBost = finder.castView(view, R.id.ll_sr_bost, "field 'llSrBost'");
    // The debouncing listener ignores clicks that closely follow one already handled, so a double
    // tap cannot start two activities before finish takes effect.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.crpv_electricity, "field 'crpvElectricity'");
    target.crpvElectricity = finder.castView(view, R.id.crpv_electricity, "field 'crpvElectricity'");
    view = finder.findRequiredView(source, R.id.tv_electricity, "field 'tvElectricity'");
    target.tvElectricity = finder.castView(view, R.id.tv_electricity, "field 'tvElectricity'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_elec, "field 'flActivityScreenElec'");
    target.flActivityScreenElec = finder.castView(view, R.id.fl_activity_screen_elec, "field 'flActivityScreenElec'");
    view = finder.findRequiredView(source, R.id.ll_sr_battery, "field 'llSrBattery' and method 'onViewClicked'");
    target.llSrBattery = finder.castView(view, R.id.ll_sr_battery, "field 'llSrBattery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sr_junkclean, "field 'llSrJunkclean' and method 'onViewClicked'");
    target.llSrJunkclean = finder.castView(view, R.id.ll_sr_junkclean, "field 'llSrJunkclean'");
    // Each listener passes the clicked view itself, so onViewClicked can tell the four sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.tv_bootom_anim, "field 'tvBootomAnim'");
    target.tvBootomAnim = finder.castView(view, R.id.tv_bootom_anim, "field 'tvBootomAnim'");
    view = finder.findRequiredView(source, R.id.ll_activity_screen, "field 'llActivityScreen' and method 'onViewClicked'");
    target.llActivityScreen = finder.castView(view, R.id.ll_activity_screen, "field 'llActivityScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    target.sildingFinishLayout = finder.castView(view, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    view = finder.findRequiredView(source, R.id.sc_charge_toggle, "field 'scChargeToggle'");
    target.scChargeToggle = finder.castView(view, R.id.sc_charge_toggle, "field 'scChargeToggle'");
  }

  /**
   * After this, any use of these fields in the activity throws NullPointerException, so it must
   * follow the last view access.
   */
  @Override
  public void unbind(T target) {
    target.ivSetting = null;
    target.tvTime = null;
    target.tvData = null;
    target.llSrBost = null;
    target.crpvElectricity = null;
    target.tvElectricity = null;
    target.flActivityScreenElec = null;
    target.llSrBattery = null;
    target.llSrJunkclean = null;
    target.adView = null;
    target.tvBootomAnim = null;
    target.llActivityScreen = null;
    target.sildingFinishLayout = null;
    target.scChargeToggle = null;
  }
}
