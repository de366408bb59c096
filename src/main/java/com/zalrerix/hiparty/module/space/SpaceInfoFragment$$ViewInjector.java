/*
 * Binds SpaceInfoFragment's view fields to views found in an inflated layout, and clears them
 * again. inject looks up each resource id in source through the ButterKnife Finder, casts the view
 * to the field's declared type and stores it in the target. reset sets the same 26 fields back to
 * null. inject has to run after the layout exists and before the fragment reads any of these
 * fields.
 */
package com.zalrerix.hiparty.module.space;

import android.view.View;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

/**
 * The type bound T lets one injector serve SpaceInfoFragment and any subclass, because it only
 * touches fields declared in SpaceInfoFragment.
 */
public class SpaceInfoFragment$$ViewInjector<T extends SpaceInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view the fragment passes in. Each lookup pairs findRequiredView, which
   * fails when the id is absent from the layout, with castView, which fails when the view has
   * another type. The quoted text names the field in those failure messages, and one view variable
   * is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_info_graph, "field 'mInfoGraphView'");
    target.mInfoGraphView = finder.castView(view, R.id.custom_info_graph, "field 'mInfoGraphView'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'mTvLikeCount'");
    target.mTvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'mTvLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tv_age, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.custom_label_container, "field 'mCustomLabelContainer'");
    target.mCustomLabelContainer = finder.castView(view, R.id.custom_label_container, "field 'mCustomLabelContainer'");
    // These are the eight gift image slots in the order updateGiftView lists them: ids ending 00
    // to 03 get received gifts, and 10 to 13 get given gifts.
    view = finder.findRequiredView(source, R.id.iv_g00, "field 'ivG00'");
    target.ivG00 = finder.castView(view, R.id.iv_g00, "field 'ivG00'");
    view = finder.findRequiredView(source, R.id.iv_g01, "field 'ivG01'");
    target.ivG01 = finder.castView(view, R.id.iv_g01, "field 'ivG01'");
    view = finder.findRequiredView(source, R.id.iv_g02, "field 'ivG02'");
    target.ivG02 = finder.castView(view, R.id.iv_g02, "field 'ivG02'");
    view = finder.findRequiredView(source, R.id.iv_g03, "field 'ivG03'");
    target.ivG03 = finder.castView(view, R.id.iv_g03, "field 'ivG03'");
    view = finder.findRequiredView(source, R.id.iv_g10, "field 'ivG10'");
    target.ivG10 = finder.castView(view, R.id.iv_g10, "field 'ivG10'");
    view = finder.findRequiredView(source, R.id.iv_g11, "field 'ivG11'");
    target.ivG11 = finder.castView(view, R.id.iv_g11, "field 'ivG11'");
    view = finder.findRequiredView(source, R.id.iv_g12, "field 'ivG12'");
    target.ivG12 = finder.castView(view, R.id.iv_g12, "field 'ivG12'");
    view = finder.findRequiredView(source, R.id.iv_g13, "field 'ivG13'");
    target.ivG13 = finder.castView(view, R.id.iv_g13, "field 'ivG13'");
    // The eight caption TextViews match the image slots one to one in the same order, so index i
    // in updateGiftView names the gift shown in image i.
    view = finder.findRequiredView(source, R.id.tv_g00, "field 'tvG00'");
    target.tvG00 = finder.castView(view, R.id.tv_g00, "field 'tvG00'");
    view = finder.findRequiredView(source, R.id.tv_g01, "field 'tvG01'");
    target.tvG01 = finder.castView(view, R.id.tv_g01, "field 'tvG01'");
    view = finder.findRequiredView(source, R.id.tv_g02, "field 'tvG02'");
    target.tvG02 = finder.castView(view, R.id.tv_g02, "field 'tvG02'");
    view = finder.findRequiredView(source, R.id.tv_g03, "field 'tvG03'");
    target.tvG03 = finder.castView(view, R.id.tv_g03, "field 'tvG03'");
    view = finder.findRequiredView(source, R.id.tv_g10, "field 'tvG10'");
    target.tvG10 = finder.castView(view, R.id.tv_g10, "field 'tvG10'");
    view = finder.findRequiredView(source, R.id.tv_g11, "field 'tvG11'");
    target.tvG11 = finder.castView(view, R.id.tv_g11, "field 'tvG11'");
    view = finder.findRequiredView(source, R.id.tv_g12, "field 'tvG12'");
    target.tvG12 = finder.castView(view, R.id.tv_g12, "field 'tvG12'");
    view = finder.findRequiredView(source, R.id.tv_g13, "field 'tvG13'");
    target.tvG13 = finder.castView(view, R.id.tv_g13, "field 'tvG13'");
    // The remaining fields hold the sex icon, the two totals filled from the gift result, and the
    // two empty-list messages.
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, R.id.tv_hi_num, "field 'tvHiNum'");
    target.tvHiNum = finder.castView(view, R.id.tv_hi_num, "field 'tvHiNum'");
    view = finder.findRequiredView(source, R.id.tv_gitf_count, "field 'tvGiftCount'");
    target.tvGiftCount = finder.castView(view, R.id.tv_gitf_count, "field 'tvGiftCount'");
    view = finder.findRequiredView(source, R.id.tv_no_received_gift, "field 'tvNoReceivedGift'");
    target.tvNoReceivedGift = finder.castView(view, R.id.tv_no_received_gift, "field 'tvNoReceivedGift'");
    view = finder.findRequiredView(source, R.id.tv_no_gived_gift, "field 'tvNoGivedGift'");
    target.tvNoGivedGift = finder.castView(view, R.id.tv_no_gived_gift, "field 'tvNoGivedGift'");
  }

  /**
   * Clears every field that inject set, so a target whose views are gone keeps no references to
   * them. Any later use of these fields without a null check will then throw.
   */
  @Override public void reset(T target) {
    target.mInfoGraphView = null;
    target.mTvLikeCount = null;
    target.mTvAge = null;
    target.mTvAddress = null;
    target.mCustomLabelContainer = null;
    target.ivG00 = null;
    target.ivG01 = null;
    target.ivG02 = null;
    target.ivG03 = null;
    target.ivG10 = null;
    target.ivG11 = null;
    target.ivG12 = null;
    target.ivG13 = null;
    target.tvG00 = null;
    target.tvG01 = null;
    target.tvG02 = null;
    target.tvG03 = null;
    target.tvG10 = null;
    target.tvG11 = null;
    target.tvG12 = null;
    target.tvG13 = null;
    target.ivSex = null;
    target.tvHiNum = null;
    target.tvGiftCount = null;
    target.tvNoReceivedGift = null;
    target.tvNoGivedGift = null;
  }
}
