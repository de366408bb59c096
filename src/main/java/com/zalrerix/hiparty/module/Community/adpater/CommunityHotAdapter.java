package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.CommunityAdItem;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityAdViewHolder;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot feed: the trend rows of CommunityBaseAdapter, plus the ad banner in the blank placeholder
 * entry (no trendId) that the presenter puts first when the server sends ads.
 */
public class CommunityHotAdapter extends CommunityBaseAdapter {

    private static final int TYPE_AD = 1003;

    private Context mContext;
    private List<TrendExInfo> mList = new ArrayList<>();
    private List<CommunityAdItem> mAdList = new ArrayList<>();

    public CommunityHotAdapter(CommunityListView communityListView, Context context, int width) {
        super(communityListView, context, width);
        mContext = context;
    }

    @Override
    public void swapList(List<TrendExInfo> trendInfoList) {
        super.swapList(trendInfoList);
        mList = trendInfoList;
    }

    /**
     * Ads for the banner row; only the first one is shown.
     */
    public void swapAdList(List<CommunityAdItem> adList) {
        mAdList = adList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mList.size() && mList.get(position).trendId == null) {
            return TYPE_AD;
        }
        return super.getItemViewType(position);
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_ad, parent, false);
            return new CommunityAdViewHolder(view, mContext);
        }
        return super.onCreateViewMyHolder(parent, viewType);
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        if (holder instanceof CommunityAdViewHolder) {
            if (!mAdList.isEmpty()) {
                ((CommunityAdViewHolder) holder).onBind(mAdList.get(0));
            }
        } else {
            super.onBindViewMyHolder(holder, position);
        }
    }
}
