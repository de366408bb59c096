package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityShaiViewHolder;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunitySquareHeadViewHolder;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityTopicViewHolder;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Square feed: the blank entry the fragment puts first (no trendId) is the header with the theme,
 * shai and bar entries; a "晒一晒" trend with a cover is a cover row that opens its topic; every
 * other trend is a topic row (one picture, a picture slider or a video cover).
 */
public class CommunitySquareAdapter extends CommunityBaseAdapter {

    private static final int TYPE_HEAD = 1004;
    private static final int TYPE_SHAI = 1005;
    private static final int TYPE_TOPIC = 1006;

    private Context mContext;
    private CommunityListView mView;
    private int mWidth;
    private List<TrendExInfo> mList = new ArrayList<>();

    public CommunitySquareAdapter(CommunityListView communityListView, Context context, int width) {
        super(communityListView, context, width);
        mContext = context;
        mView = communityListView;
        mWidth = width;
    }

    @Override
    public void swapList(List<TrendExInfo> trendInfoList) {
        super.swapList(trendInfoList);
        mList = trendInfoList;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mList.size()) {
            TrendExInfo trend = mList.get(position);
            if (trend.trendId == null) {
                return TYPE_HEAD;
            }
            if ("SHAIYISHAI".equals(trend.topicType) && !TextUtils.isEmpty(trend.cover)) {
                return TYPE_SHAI;
            }
            return TYPE_TOPIC;
        }
        return super.getItemViewType(position);
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.item_community_square_head, parent, false);
            return new CommunitySquareHeadViewHolder(view, mContext);
        } else if (viewType == TYPE_SHAI) {
            View view = inflater.inflate(R.layout.item_community_shai, parent, false);
            return new CommunityShaiViewHolder(view, mView, mWidth, mContext);
        } else if (viewType == TYPE_TOPIC) {
            View view = inflater.inflate(R.layout.item_community_topic, parent, false);
            CommunityTopicViewHolder holder = new CommunityTopicViewHolder(view, mContext, mView, mWidth, this);
            holder.initView();
            return holder;
        }
        return super.onCreateViewMyHolder(parent, viewType);
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        if (holder instanceof CommunityShaiViewHolder) {
            ((CommunityShaiViewHolder) holder).bind(mList.get(position), position);
        } else if (holder instanceof CommunityTopicViewHolder) {
            ((CommunityTopicViewHolder) holder).bind(mList.get(position), position);
        } else if (!(holder instanceof CommunitySquareHeadViewHolder)) {
            super.onBindViewMyHolder(holder, position);
        }
    }
}
