/*
 * Connects the views of a Main_Scan_Result screen to its fields. bind looks up each view by
 * resource id in source, casts it to the field's type and stores it on the target. unbind sets the
 * same fields back to null. Only the recommend card also gets a click handler, and that handler
 * forwards to target.onViewClicked. bind has to run before the activity reads any of these fields.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class Main_Scan_Result$$ViewBinder<T extends Main_Scan_Result> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is given a description naming the field, so that a view missing from the layout
   * can be reported by field name rather than by a bare id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView are called as a pair for each field: the first finds the view
    // and the second casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
    target.tvTitileMain = finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
    view = finder.findRequiredView(source, R.id.iv_fullscan, "field 'ivFullscan'");
    target.ivFullscan = finder.castView(view, R.id.iv_fullscan, "field 'ivFullscan'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
    target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'");
    target.ivFlag = finder.castView(view, R.id.iv_flag, "field 'ivFlag'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'tvFlag'");
    target.tvFlag = finder.castView(view, R.id.tv_flag, "field 'tvFlag'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bt_removeall, "field 'btRemoveall'");
    target.btRemoveall = finder.castView(view, R.id.bt_removeall, "field 'btRemoveall'");
    view = finder.findRequiredView(source, R.id.cd_viruslist, "field 'cdViruslist'");
    target.cdViruslist = finder.castView(view, R.id.cd_viruslist, "field 'cdViruslist'");
    view = finder.findRequiredView(source, R.id.ad_daily_view, "field 'adDailyView'");
    target.adDailyView = finder.castView(view, R.id.ad_daily_view, "field 'adDailyView'");
    view = finder.findRequiredView(source, R.id.cd_daily_showadv, "field 'cdDailyShowadv'");
    target.cdDailyShowadv = finder.castView(view, R.id.cd_daily_showadv, "field 'cdDailyShowadv'");
    // This one view is used twice, stored in cvRecommentSuperclean and given the click listener,
    // so its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean' and method 'onViewClicked'");
    target.cvRecommentSuperclean = finder.castView(view, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean'");
    // DebouncingOnClickListener ignores clicks that arrive before an accepted click has settled. A
    // quick double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sr_bottom, "field 'llSrBottom'");
    target.llSrBottom = finder.castView(view, R.id.ll_sr_bottom, "field 'llSrBottom'");
    // viewSrBottom is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.view_sr_bottom, "field 'viewSrBottom'");
    target.viewSrBottom = view;
  }

  /**
   * Clears exactly the fields that bind assigned, so the target stops holding references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitileMain = null;
    target.ivFullscan = null;
    target.rlTool = null;
    target.ivFlag = null;
    target.tvFlag = null;
    target.rv = null;
    target.btRemoveall = null;
    target.cdViruslist = null;
    target.adDailyView = null;
    target.cdDailyShowadv = null;
    target.cvRecommentSuperclean = null;
    target.llSrBottom = null;
    target.viewSrBottom = null;
  }
}
