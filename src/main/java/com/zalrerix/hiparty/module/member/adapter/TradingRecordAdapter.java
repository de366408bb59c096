/*
 * Shows trading records in a MyRecyclerView, one row each with description, signed amount,
 * timestamp and balance. The adapter inflates item_trading_record, creates a holder and calls
 * initView so ButterKnife fills its text views; bindData then copies one record from the list into
 * them. The list is kept by reference, so the adapter's count and rows follow any change the
 * caller makes to that same list object.
 */
package com.zalrerix.hiparty.module.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.TradingRecordResult;
import com.zalrerix.hiparty.util.TimeUtil;

import java.util.List;

public class TradingRecordAdapter extends BaseAdapter<TradingRecordAdapter.TradingRecordViewHolder> {

    private List<TradingRecordResult.TradingRecord> mList;
    private Context mContext;

    public TradingRecordAdapter(Context mContext, List<TradingRecordResult.TradingRecord> list) {
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    public TradingRecordViewHolder onCreateViewMyHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_trading_record, null);
        TradingRecordViewHolder viewHolder = new TradingRecordViewHolder(view);
        // initView must run before bindData, because it is what assigns the four text views that
        // bindData writes to.
        viewHolder.initView();
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        // The size is read on every call, so a null list passed to the constructor fails here.
        return  mList.size();
    }

    @Override
    public void onBindViewMyHolder(TradingRecordViewHolder tradingRecordViewHolder, int i) {
        tradingRecordViewHolder.bindData( mList.get(i));
    }

    @Override
    public TradingRecordViewHolder getViewHolder(View view) {
        return new TradingRecordViewHolder(view);
    }


    public class TradingRecordViewHolder extends MyRecyclerView.MyViewHolder {

        @InjectView(R.id.tv_description)
        TextView mDescriptionTextView;
        @InjectView(R.id.tv_money)
        TextView mMoneyTextView;
        @InjectView(R.id.tv_time)
        TextView mTimeTextView;
        @InjectView(R.id.tv_balance)
        TextView mBalanceTextView;

        private TradingRecordResult.TradingRecord mTradingRecord;
        private View mItemView;

        public TradingRecordViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        public void initView(){
            ButterKnife.inject(this, mItemView);
        }

        public void bindData(TradingRecordResult.TradingRecord tradingRecord) {
            this.mTradingRecord = tradingRecord;
            mDescriptionTextView.setText(tradingRecord.description);
            mMoneyTextView.setText(String.valueOf(getMoney(tradingRecord.amount)));
            mTimeTextView.setText( TimeUtil.dateFormat("yyyy-MM-dd HH:mm:ss", Long.valueOf(tradingRecord.createTime)));
            // text_balance is used as a String.format pattern, with the balance as its only
            // argument.
            mBalanceTextView.setText( String.format(mContext.getString(R.string.text_balance), tradingRecord.balance));
        }

        /**
         * A plus sign is added only to positive amounts: 50 gives "+50", -20 gives "-20" and 0
         * gives "0".
         */
        private String getMoney(int amount){
            return  amount > 0 ? "+"+amount : String.valueOf(amount);
        }
    }
}
