/*
 * Binds the four text views of a trading-record row to the view holder's fields through
 * ButterKnife: inject looks each one up by id in source, checks its type and stores it, and reset
 * clears the same fields again.
 */
package com.zalrerix.hiparty.module.member.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrerix.hiparty.R;

public class TradingRecordAdapter$TradingRecordViewHolder$$ViewInjector<T extends TradingRecordAdapter.TradingRecordViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with the quoted field description when the id is missing from source,
    // and castView fails the same way when the view is not a TextView.
    View view = (View)finder.findRequiredView(source, R.id.tv_description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = ((TextView)finder.castView(view, R.id.tv_description, "field 'mDescriptionTextView'"));
    view = (View)finder.findRequiredView(source, R.id.tv_money, "field 'mMoneyTextView'");
    target.mMoneyTextView = ((TextView)finder.castView(view, R.id.tv_money, "field 'mMoneyTextView'"));
    view = (View)finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTextView'");
    target.mTimeTextView = ((TextView)finder.castView(view, R.id.tv_time, "field 'mTimeTextView'"));
    view = (View)finder.findRequiredView(source, R.id.tv_balance, "field 'mBalanceTextView'");
    target.mBalanceTextView = ((TextView)finder.castView(view, R.id.tv_balance, "field 'mBalanceTextView'"));
  }

  public void reset(T target)
  {
    target.mDescriptionTextView = null;
    target.mMoneyTextView = null;
    target.mTimeTextView = null;
    target.mBalanceTextView = null;
  }
}
