/*
 * Binds the eight views of the invite screen into the activity's fields, and reset nulls the same
 * fields again. Each id is looked up in the given source and fails with the quoted field name if
 * it is missing.
 */
package com.zalrerix.hiparty.module.sign;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class InviteActivity$$ViewInjector<T extends com.zalrerix.hiparty.module.sign.InviteActivity> implements ButterKnife.Injector<T> {

  /**
   * Three ids are assigned as plain View without a cast, matching their View fields. The other
   * five are cast to their declared TextView, Button or ImageView types.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inviteNum, "field 'inviteNum'");
    target.inviteNum = finder.castView(view, R.id.inviteNum, "field 'inviteNum'");
    view = finder.findRequiredView(source, R.id.inviteHiCoin, "field 'inviteHiCoin'");
    target.inviteHiCoin = finder.castView(view, R.id.inviteHiCoin, "field 'inviteHiCoin'");
    view = finder.findRequiredView(source, R.id.shearBtn, "field 'shearBtn'");
    target.shearBtn = finder.castView(view, R.id.shearBtn, "field 'shearBtn'");
    view = finder.findRequiredView(source, R.id.hiBiText, "field 'hiBiText'");
    target.hiBiText = finder.castView(view, R.id.hiBiText, "field 'hiBiText'");
    view = finder.findRequiredView(source, R.id.guanbiBtn, "field 'guanbiBtn'");
    target.guanbiBtn = view;
    view = finder.findRequiredView(source, R.id.qrCodeBtn, "field 'qrCodeBtn'");
    target.qrCodeBtn = view;
    view = finder.findRequiredView(source, R.id.QRLayout, "field 'QRLayout'");
    target.QRLayout = view;
    view = finder.findRequiredView(source, R.id.qrCodeImage, "field 'qrCodeImage'");
    target.qrCodeImage = finder.castView(view, R.id.qrCodeImage, "field 'qrCodeImage'");
  }

  @Override public void reset(T target) {
    target.inviteNum = null;
    target.inviteHiCoin = null;
    target.shearBtn = null;
    target.hiBiText = null;
    target.guanbiBtn = null;
    target.qrCodeBtn = null;
    target.QRLayout = null;
    target.qrCodeImage = null;
  }
}
