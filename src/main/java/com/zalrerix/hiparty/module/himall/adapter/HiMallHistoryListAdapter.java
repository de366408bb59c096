/*
 * Feeds a list of already exchanged commodities to a RecyclerView through the project's
 * BaseAdapter hooks. onCreateViewMyHolder inflates the item_exchanged row and lets the holder bind
 * its views and attach one click listener. onBindViewMyHolder then hands the commodity at the
 * position to bindData, which fills image, name, unit price, count, total and date. A row tap
 * calls back to the HiMallHistoryListView with the commodity's objId. The adapter stores the
 * caller's list reference, so getItemMyCount follows whatever that list holds.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.module.himall.viewInterface.HiMallHistoryListView;
import com.zalrerix.hiparty.util.TimeUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HiMallHistoryListAdapter extends BaseAdapter<HiMallHistoryListAdapter.CommodityViewHolder>{
    private List<Commodity> mCommodityList;
    private Context mContext;
    private HiMallHistoryListView mView;

    /**
     * The context is used for layout inflation, string resource lookup and Picasso loading, and
     * the view receives row taps.
     */
    public HiMallHistoryListAdapter(List<Commodity> commodityList,Context context,HiMallHistoryListView view) {
        this.mCommodityList = commodityList;
        this.mContext=context;
        this.mView=view;
    }

    @Override
    public CommodityViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        // 加载item布局
        View waitTaskView=LayoutInflater.from(mContext).inflate(R.layout.item_exchanged,null);
        // 创建ViewHolder
        CommodityViewHolder viewHolder = new CommodityViewHolder(waitTaskView);
        // initView must run once per new holder, before any bind, because it injects the view
        // fields that bindData writes to.
        viewHolder.initView();
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        return mCommodityList.size();
    }

    @Override
    public void onBindViewMyHolder(CommodityViewHolder holder, int position) {
        // position indexes straight into the list, so it must lie between 0 and size minus one.
        Commodity commodity = mCommodityList.get(position);
        // 设置布局中控件要显示的视图
        holder.bindData(commodity);
    }

    /**
     * Builds a holder around an existing view without calling initView, so its view fields stay
     * unset and no click listener is attached.
     */
    @Override
    public CommodityViewHolder getViewHolder(View view) {
        return new CommodityViewHolder(view);
    }

    class CommodityViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        @InjectView(R.id.iv_pro)
        ImageView mProImaheView;
        @InjectView(R.id.tv_pro_name)
        TextView mNameTextView;
        @InjectView(R.id.tv_money)
        TextView mMoneyTextView;
        @InjectView(R.id.tv_count)
        TextView mCountTextView;
        @InjectView(R.id.tv_all_money)
        TextView mAllMoneyTextView;
        @InjectView(R.id.tv_time)
        TextView mTimeTextView;
        /**
         * Holds the commodity last bound; the click listener reads it at tap time, so a reused row
         * reports the item it currently shows.
         */
        private Commodity commodity;
        public CommodityViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
        }
        public void initView() {
            ButterKnife.inject(this, mItemView);
            // The listener is set once per holder at creation rather than on every bind.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.toDetails(commodity.objId);
                }
            });
        }
        public void bindData(Commodity commodity){
            this.commodity=commodity;
            // Picasso shows the placeholder while loading and on failure, scales to 140 by 140,
            // and tags the request with the application instance so requests sharing that tag can
            // be paused or cancelled together.
            Picasso.with(mContext).load(commodity.proUrl)
                    .placeholder(R.mipmap.morentupian)
                    .error(R.mipmap.morentupian)
                    .resize(140, 140)
                    .tag(App.getInstance())
                    .into(mProImaheView);
            mNameTextView.setText(commodity.proN);
            mMoneyTextView.setText(String.valueOf(commodity.proPrice));
            // The exchange-count string resource is filled with proCnt.
            mCountTextView.setText(String.format(mContext.getResources().getString(R.string.text_hi_mall_exchange_count,commodity.proCnt)));
            // The total is proCnt times proPrice; for example 3 items at 50 give 150, which is
            // then placed into the total-money string.
            mAllMoneyTextView.setText(String.format(mContext.getResources().getString(R.string.text_all_money,(commodity.proCnt*commodity.proPrice))));
            // exchangeTime is shown as a year-month-day date through TimeUtil.
            mTimeTextView.setText(TimeUtil.dateFormat("yyyy-MM-dd",commodity.exchangeTime));
        }
    }
}
