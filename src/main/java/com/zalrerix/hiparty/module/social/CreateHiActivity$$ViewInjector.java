/*
 * Binds CreateHiActivity's annotated fields to views and wires its click handlers through
 * ButterKnife. inject looks up each id in source with the finder, casts the view to the field's
 * type and stores it on the target. For ids that also carry a handler, it attaches a
 * DebouncingOnClickListener that calls the matching package-private method on the target. reset
 * nulls the same 17 fields and leaves the listeners in place.
 */
package com.zalrerix.hiparty.module.social;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;

public class CreateHiActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.social.CreateHiActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an exception when an id is absent from source. The quoted
   * description names the field or method in that error, so a layout that drops any id here breaks
   * injection at startup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_type_ic_1, "field 'mTypeImageView1'");
    target.mTypeImageView1 = (ImageView) finder.castView(view, R.id.iv_type_ic_1, "field 'mTypeImageView1'");
    view = finder.findRequiredView(source, R.id.tv_type_hint_1, "field 'mTypeTextView1'");
    target.mTypeTextView1 = (TextView) finder.castView(view, R.id.tv_type_hint_1, "field 'mTypeTextView1'");
    view = finder.findRequiredView(source, R.id.iv_type_ic_2, "field 'mTypeImageView2'");
    target.mTypeImageView2 = (ImageView) finder.castView(view, R.id.iv_type_ic_2, "field 'mTypeImageView2'");
    view = finder.findRequiredView(source, R.id.tv_type_hint_2, "field 'mTypeTextView2'");
    target.mTypeTextView2 = (TextView) finder.castView(view, R.id.tv_type_hint_2, "field 'mTypeTextView2'");
    view = finder.findRequiredView(source, R.id.iv_type_ic_3, "field 'mTypeImageView3'");
    target.mTypeImageView3 = (ImageView) finder.castView(view, R.id.iv_type_ic_3, "field 'mTypeImageView3'");
    view = finder.findRequiredView(source, R.id.tv_type_hint_3, "field 'mTypeTextView3'");
    target.mTypeTextView3 = (TextView) finder.castView(view, R.id.tv_type_hint_3, "field 'mTypeTextView3'");
    view = finder.findRequiredView(source, R.id.iv_type_ic_4, "field 'mTypeImageView4'");
    target.mTypeImageView4 = (ImageView) finder.castView(view, R.id.iv_type_ic_4, "field 'mTypeImageView4'");
    view = finder.findRequiredView(source, R.id.tv_type_hint_4, "field 'mTypeTextView4'");
    target.mTypeTextView4 = (TextView) finder.castView(view, R.id.tv_type_hint_4, "field 'mTypeTextView4'");
    // tv_money is both a bound field and a click target. The one view lookup serves both, and the
    // description string names both.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mMoneyEdt' and method 'onMoneyClick'");
    target.mMoneyEdt = (EditText) finder.castView(view, R.id.tv_money, "field 'mMoneyEdt'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending. This keeps a double tap from opening the money dialog twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMoneyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_msg, "field 'mMsgEdt'");
    target.mMsgEdt = (EditText) finder.castView(view, R.id.et_msg, "field 'mMsgEdt'");
    // iv_change_msg is bound as a field and also triggers loading another random message.
    view = finder.findRequiredView(source, R.id.iv_change_msg, "field 'mChangeImageView' and method 'onClickChangeMsgImageView'");
    target.mChangeImageView = (ImageView) finder.castView(view, R.id.iv_change_msg, "field 'mChangeImageView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickChangeMsgImageView();
        }
      });
    view = finder.findRequiredView(source, R.id.et_seat_num, "field 'mSeatNumEdt'");
    target.mSeatNumEdt = (EditText) finder.castView(view, R.id.et_seat_num, "field 'mSeatNumEdt'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'mSexRadioGroup'");
    target.mSexRadioGroup = (RadioGroup) finder.castView(view, R.id.rg_sex, "field 'mSexRadioGroup'");
    view = finder.findRequiredView(source, R.id.rb_female, "field 'mFemaleRBtn'");
    target.mFemaleRBtn = (RadioButton) finder.castView(view, R.id.rb_female, "field 'mFemaleRBtn'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'mMaleRBtn'");
    target.mMaleRBtn = (RadioButton) finder.castView(view, R.id.rb_male, "field 'mMaleRBtn'");
    view = finder.findRequiredView(source, R.id.rb_all, "field 'mAllRBtn'");
    target.mAllRBtn = (RadioButton) finder.castView(view, R.id.rb_all, "field 'mAllRBtn'");
    // The field type is plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.rl_money, "field 'mMoneyView'");
    target.mMoneyView = view;
    // The four ll_type containers have handlers but no fields, so their views are only used to
    // attach listeners. Each one forwards to the handler for its topic slot.
    view = finder.findRequiredView(source, R.id.ll_type_one, "method 'onClickTypeOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTypeOne();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_type_two, "method 'onClickTypeTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTypeTwo();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_type_three, "method 'onClickTypeThree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTypeThree();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_type_four, "method 'onClickTypeFour'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTypeFour();
        }
      });
  }

  /**
   * Clears only the fields set in inject. It does not detach click listeners, so the views keep
   * calling back into target.
   */
  @Override public void reset(T target) {
    target.mTypeImageView1 = null;
    target.mTypeTextView1 = null;
    target.mTypeImageView2 = null;
    target.mTypeTextView2 = null;
    target.mTypeImageView3 = null;
    target.mTypeTextView3 = null;
    target.mTypeImageView4 = null;
    target.mTypeTextView4 = null;
    target.mMoneyEdt = null;
    target.mMsgEdt = null;
    target.mChangeImageView = null;
    target.mSeatNumEdt = null;
    target.mSexRadioGroup = null;
    target.mFemaleRBtn = null;
    target.mMaleRBtn = null;
    target.mAllRBtn = null;
    target.mMoneyView = null;
  }
}
