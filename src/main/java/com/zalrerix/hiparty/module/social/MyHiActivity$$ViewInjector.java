/*
 * Binds the views of MyHiActivity's layout to its fields for ButterKnife. inject looks up each id
 * in the source with findRequiredView, which throws with the quoted field description when the id
 * is absent. It then either casts the view to the field's type or stores it as a plain View. reset
 * nulls the same ten fields so the activity keeps no view references afterwards.
 */
package com.zalrerix.hiparty.module.social;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyHiActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.social.MyHiActivity> implements ButterKnife.Injector<T> {
  /**
   * Fields are filled in declaration order, one lookup each, so a missing id stops injection at
   * that field and leaves the later fields unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rl_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'mEmptyView'");
    // mEmptyView, mTuView and mAnView are declared as plain View, so they are stored without
    // castView.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.iv_originator, "field 'mStartIvg'");
    target.mStartIvg = finder.castView(view, R.id.iv_originator, "field 'mStartIvg'");
    view = finder.findRequiredView(source, R.id.iv_jieshou, "field 'mEndIvg'");
    target.mEndIvg = finder.castView(view, R.id.iv_jieshou, "field 'mEndIvg'");
    view = finder.findRequiredView(source, R.id.iv_tuo, "field 'mTuiV'");
    target.mTuiV = finder.castView(view, R.id.iv_tuo, "field 'mTuiV'");
    view = finder.findRequiredView(source, R.id.ll_tu, "field 'mTuView'");
    target.mTuView = view;
    view = finder.findRequiredView(source, R.id.btn_know, "field 'mKnowBtn'");
    target.mKnowBtn = finder.castView(view, R.id.btn_know, "field 'mKnowBtn'");
    view = finder.findRequiredView(source, R.id.rl_anview, "field 'mAnView'");
    target.mAnView = view;
    view = finder.findRequiredView(source, R.id.tv_task_money, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.tv_task_money, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_success, "field 'mSuccessTextView'");
    target.mSuccessTextView = finder.castView(view, R.id.tv_success, "field 'mSuccessTextView'");
  }

  /**
   * Must null exactly the fields that inject writes; a newly injected field needs a line in both
   * methods.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mStartIvg = null;
    target.mEndIvg = null;
    target.mTuiV = null;
    target.mTuView = null;
    target.mKnowBtn = null;
    target.mAnView = null;
    target.mMoneyTv = null;
    target.mSuccessTextView = null;
  }
}
