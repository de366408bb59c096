/*
 * Connects RechargeAmountActivity's annotated fields and click handlers to its layout through
 * ButterKnife. inject finds each required view by id, casts it to the field's type and, for the
 * two payment rows, installs a click listener that forwards to the matching payment method. reset
 * clears the six fields.
 */
package com.zalrerix.hiparty.module.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;

public class RechargeAmountActivity$$ViewInjector<T extends RechargeAmountActivity>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.tv_charge_amount, "field 'tvChargeMoount'");
    target.tvChargeMoount = ((TextView)finder.castView(view, R.id.tv_charge_amount, "field 'tvChargeMoount'"));
    view = (View)finder.findRequiredView(source, R.id.rlv_amount, "field 'rlvAmount'");
    target.rlvAmount = ((MyRecyclerView)finder.castView(view, R.id.rlv_amount, "field 'rlvAmount'"));
    // The description names both the field and the method, so a missing view's error reports both
    // uses of this id.
    view = (View)finder.findRequiredView(source, R.id.ll_weixin_recharger, "field 'llWeixinReCharger' and method 'payWeiXinReCharger'");
    target.llWeixinReCharger = ((LinearLayout)finder.castView(view, R.id.ll_weixin_recharger, "field 'llWeixinReCharger'"));
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      // DebouncingOnClickListener ignores a click posted before the previous one has been handled,
      // which limits duplicate payment calls from rapid taps.
      public void doClick(View clickedView)
      {
        target.payWeiXinReCharger(clickedView);
      }
    });
    // Same pattern as the weixin row: the field is assigned and clicks are forwarded through a
    // debounced listener to payZhiFuBaoReCharger.
    view = (View)finder.findRequiredView(source, R.id.ll_zhifubao_recharger, "field 'llZhiFuBaoreCharger' and method 'payZhiFuBaoReCharger'");
    target.llZhiFuBaoreCharger = ((LinearLayout)finder.castView(view, R.id.ll_zhifubao_recharger, "field 'llZhiFuBaoreCharger'"));
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.payZhiFuBaoReCharger(clickedView);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.zhifubao_pay_icon, "field 'zhifubaoPayIcon'");
    target.zhifubaoPayIcon = ((ImageView)finder.castView(view, R.id.zhifubao_pay_icon, "field 'zhifubaoPayIcon'"));
    view = (View)finder.findRequiredView(source, R.id.weixin_pay_icon, "field 'weixinPayIcon'");
    target.weixinPayIcon = ((ImageView)finder.castView(view, R.id.weixin_pay_icon, "field 'weixinPayIcon'"));
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  public void reset(T target)
  {
    target.tvChargeMoount = null;
    target.rlvAmount = null;
    target.llWeixinReCharger = null;
    target.llZhiFuBaoreCharger = null;
    target.zhifubaoPayIcon = null;
    target.weixinPayIcon = null;
  }
}
