/*
 * Shows the shop's commodity list in a RecyclerView through BaseAdapter's hooks, with rows
 * inflated from item_hi_mall. Each new holder is injected and given two listeners once. Every bind
 * stores the commodity, switches between an exchange button and a sold-out button by stock count,
 * then loads the image and writes name and price. Row taps go to HiMallListView.toDetails and
 * exchange-button taps go to HiMallListView.exchange, both using the holder's current commodity.
 * getItemMyCount and onBindViewMyHolder read the caller's list directly.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.Commodity;
import com.zalrerix.hiparty.module.himall.viewInterface.HiMallListView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HiMallListAdapter extends BaseAdapter<HiMallListAdapter.CommodityViewHolder> {
    private List<Commodity> mCommodityList;
    private Context mContext;
    private HiMallListView mView;

    public HiMallListAdapter(List<Commodity> commodityList, Context context,HiMallListView view) {
        this.mCommodityList = commodityList;
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public CommodityViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        // 加载item布局
        View waitTaskView = LayoutInflater.from(mContext).inflate(R.layout.item_hi_mall, null);
        // 创建ViewHolder
        CommodityViewHolder viewHolder = new CommodityViewHolder(waitTaskView);
        // initView must come before the first bind, since bindData uses the injected buttons and
        // views.
        viewHolder.initView();
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        return mCommodityList.size();
    }

    @Override
    public void onBindViewMyHolder(CommodityViewHolder holder, int position) {
        // position indexes directly into the shared list, so it must be within 0 to size minus
        // one.
        Commodity commodity = mCommodityList.get(position);
        // 设置布局中控件要显示的视图
        holder.bindData(commodity);
    }

    /**
     * Unlike onCreateViewMyHolder, this path never runs initView, so no views are injected and no
     * listeners are set.
     */
    @Override
    public CommodityViewHolder getViewHolder(View view) {
        return new CommodityViewHolder(view);
    }

    /**
     * Extends the project's MyRecyclerView.MyViewHolder rather than the support RecyclerView
     * holder used by the history list.
     */
    class CommodityViewHolder extends MyRecyclerView.MyViewHolder {
        private View mItemView;
        @InjectView(R.id.iv_pro)
        ImageView mProImaheView;
        @InjectView(R.id.tv_pro_name)
        TextView mNameTextView;
        @InjectView(R.id.tv_money)
        TextView mMoneyTextView;
        @InjectView(R.id.btn_submit)
        Button mSubmitBtn;
        @InjectView(R.id.btn_no_count)
        Button mNoCountBtn;
        /**
         * Overwritten on every bind; both listeners read it when clicked, so they act on the item
         * the row shows at that moment.
         */
        private Commodity commodity;
        public CommodityViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
        }
        public void initView() {
            ButterKnife.inject(this, mItemView);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HiMallListAdapter.this.mView.toDetails(commodity.objId);
                }
            });
            // The exchange call passes both the id and the whole commodity object to the view.
            mSubmitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HiMallListAdapter.this.mView.exchange(commodity.objId,commodity);
                }
            });
        }
        public void bindData(Commodity commodity){
            this.commodity=commodity;
            // A positive stock shows the exchange button and hides the sold-out one; zero or less,
            // for example proCnt 0, does the reverse. Because holders are reused, both branches
            // set both buttons so no stale visibility remains.
            if(commodity.proCnt>0){
                mSubmitBtn.setVisibility(View.VISIBLE);
                mNoCountBtn.setVisibility(View.GONE);
            }else{
                mSubmitBtn.setVisibility(View.GONE);
                mNoCountBtn.setVisibility(View.VISIBLE);
            }
            // Same Picasso setup as the history list: placeholder and error image, a 140 by 140
            // resize, and the application-instance tag.
            Picasso.with(mContext).load(commodity.proUrl)
                    .placeholder(R.mipmap.morentupian)
                    .error(R.mipmap.morentupian)
                    .resize(140, 140)
                    .tag(App.getInstance())
                    .into(mProImaheView);
            mNameTextView.setText(commodity.proN);
            // Price is shown as the raw number from String.valueOf, with no unit or formatting.
            mMoneyTextView.setText(String.valueOf(commodity.proPrice));
        }
    }
}
