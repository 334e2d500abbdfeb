/*
 * ButterKnife binder for QuestionActivity. bind looks up the back icon, title, question field,
 * answer field, ignore and done labels and the root layout, casting each view to its field's type.
 * unbind nulls the same seven fields. findRequiredView fails at bind time if an id is missing from
 * the layout.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.sontrall.virus.cleaner.boost.R;

public class QuestionActivity$$ViewBinder<T extends com.security.antivrus.sontrall.virus.cleaner.boost.phone.lock.activity.QuestionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found and then cast in turn; a view of the wrong type for its field fails at the
   * cast step.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'mTvQuestion'");
    target.mTvQuestion = finder.castView(view, R.id.tv_question, "field 'mTvQuestion'");
    view = finder.findRequiredView(source, R.id.et_answer, "field 'mEtAnswer'");
    target.mEtAnswer = finder.castView(view, R.id.et_answer, "field 'mEtAnswer'");
    view = finder.findRequiredView(source, R.id.tv_ignore, "field 'mTvIgnore'");
    target.mTvIgnore = finder.castView(view, R.id.tv_ignore, "field 'mTvIgnore'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone'");
    target.mTvDone = finder.castView(view, R.id.tv_done, "field 'mTvDone'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout'");
    target.mLlLayout = finder.castView(view, R.id.ll_layout, "field 'mLlLayout'");
  }

  /**
   * Releases the view references so the activity no longer holds them after teardown.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvQuestion = null;
    target.mEtAnswer = null;
    target.mTvIgnore = null;
    target.mTvDone = null;
    target.mLlLayout = null;
  }
}
