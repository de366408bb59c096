/*
 * RecyclerView adapter for recharge options. Each row shows a product's hiMoney text and its
 * rmbAmt, converted from fen to a yuan price. At most one row gets the pressed background: the
 * last position reported through clickAdapterPosition.
 */
package com.zalrerix.hiparty.module.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView.MyViewHolder;
import com.zalrerix.hiparty.entity.result.CashierListRequest;

import java.math.BigDecimal;
import java.util.List;

public class RechargeAmountAdapter extends BaseAdapter<MyViewHolder> {

    public Context context;
    public List<CashierListRequest.Product> products;
    /**
     * Index of the highlighted row. The constructor sets it to size + 2, past the last index, so
     * no row starts highlighted.
     */
    private int changeItemBgPosition;

    public RechargeAmountAdapter(Context context, List<CashierListRequest.Product> products) {
        this.context = context;
        this.products = products;
        changeItemBgPosition = products.size() + 2;
    }

    /**
     * Redraws every row rather than just the old and new ones, since the background is only
     * applied while binding.
     */
    public void clickAdapterPosition(int position) {
        this.changeItemBgPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.rechage_amount_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(convertView);
        viewHolder.addView(R.id.hi_bi_value);
        viewHolder.addView(R.id.rl_amount_item);
        viewHolder.addView(R.id.tv_money);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyViewHolder holder, int position) {
        TextView hiBiValue = (TextView) holder.getView(R.id.hi_bi_value);
        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
        RelativeLayout rlAmountItem = (RelativeLayout) holder.getView(R.id.rl_amount_item);
        CashierListRequest.Product product = products.get(position);
        hiBiValue.setText(product.hiMoney);
        // rmbAmt is a string in fen; a non-numeric value throws NumberFormatException. The price
        // keeps its cents: 1999 shows as ￥19.99.
        int fenAmt = Integer.valueOf(product.rmbAmt);
        // stripTrailingZeros drops whole-yuan zeros: 1000 fen becomes 10.00, then 1E+1, and
        // toPlainString prints ￥10; 1050 shows as ￥10.5.
        tvMoney.setText("￥" + BigDecimal.valueOf(fenAmt).movePointLeft(2).stripTrailingZeros().toPlainString());

        // Both branches set a background, so a recycled view never keeps the pressed state from
        // another row.
        if (position == changeItemBgPosition) {
            rlAmountItem.setBackgroundResource(R.drawable.amount_item_pressed);
        } else {
            rlAmountItem.setBackgroundResource(R.drawable.amount_item_press);
        }

    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        return products.size();
    }
}
