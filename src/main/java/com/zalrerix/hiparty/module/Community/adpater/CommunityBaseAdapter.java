/*
 * Supplies the community feed list from mTrendExInfoList. onCreateViewMyHolder builds either a
 * CommunityNinePicViewHolder or a CommunityVideoViewHolder on the same item layout, chosen by the
 * type from getItemViewType. It initialises the holder and passes it the context, list view,
 * width, current user id and this adapter as its CommunityActionView. onBindViewMyHolder hands
 * each post and its position to its holder. The CommunityActionView methods here update a post's
 * praise state or remove a post, then refresh every row.
 */
package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityNinePicViewHolder;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityVideoViewHolder;
import com.zalrerix.hiparty.module.Community.view.CommunityActionView;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class CommunityBaseAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> implements CommunityActionView {

    private Context mContext;
    private List<TrendExInfo> mTrendExInfoList = new ArrayList<>();
    private CommunityListView mView;
    private int mWidth;
    private UserPrefs userPrefs;

    public CommunityBaseAdapter(CommunityListView communityListView, Context context, int width) {
        this.mView = communityListView;
        this.mContext = context;
        this.isFirstOnly = false;
        mWidth = width;
        userPrefs = userPrefs.get(mContext);
    }

    /**
     * Replaces the list reference without any refresh, so the caller must notify afterwards. Later
     * addList calls append to the list passed here, so that list must be mutable.
     */
    public void swapList(List<TrendExInfo> trendInfoList) {
        this.mTrendExInfoList = trendInfoList;
    }

    public void addList(List<TrendExInfo> trendInfoList) {
        this.mTrendExInfoList.addAll(trendInfoList);
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MyRecyclerView.MyViewHolder holder;
        // The type is 1001 only for posts whose trendType is "IMAGE". The user id is read from
        // preferences each time a holder is created, so each holder keeps the id current at its
        // creation.
        if (viewType == 1001) {
            View view = inflater.inflate(R.layout.item_community_base, parent, false);
            holder = new CommunityNinePicViewHolder(view, mContext, mView, mWidth, userPrefs.getUserId(), this);
            ((CommunityNinePicViewHolder) holder).initView();
        } else {
            View view = inflater.inflate(R.layout.item_community_base, parent, false);
            holder = new CommunityVideoViewHolder(view, mContext, mView, mWidth, userPrefs.getUserId(), this);
            ((CommunityVideoViewHolder) holder).initView();
        }
        return holder;
    }

    @Override
    public int getItemMyCount() {
        return mTrendExInfoList.size();
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {

        if (holder instanceof CommunityNinePicViewHolder) {
            ((CommunityNinePicViewHolder) holder).bind(mTrendExInfoList.get(position), position);
        } else if (holder instanceof CommunityVideoViewHolder) {
            ((CommunityVideoViewHolder) holder).bind(mTrendExInfoList.get(position), position);
        }


    }

    /**
     * Rows built here are FooterViewHolder with nothing bound; onBindViewMyHolder skips them
     * because they match neither instanceof check.
     */
    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new FooterViewHolder(view);
    }


    @Override
    public void addPraiseCount(Long trendId) {
        // Stays 0 when no post matches or trendId is null; nothing is changed then, and the
        // refresh below still runs.
        int position = 0;
        for (int i = 0; i < mTrendExInfoList.size(); i++) {
            // Only the first post with an equal id is marked praised and has its count raised by
            // one.
            if (trendId != null && trendId.equals(mTrendExInfoList.get(i).trendId)) {
                position = i;
                mTrendExInfoList.get(i).hasPraised = true;
                mTrendExInfoList.get(i).praiseCount++;
                break;
            }
        }
        notifyItemChangeds(position);
    }

    @Override
    public void notifyDataSetChangeds() {

    }

    @Override
    public void notifyItemChangeds(int position) {
        // The position is ignored; every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void notifyItemDelete(Long trendId) {
        for (int i = 0; i < mTrendExInfoList.size(); i++) {
            // trendId must be non-null here, since equals is called on it directly. At most the
            // first matching post is removed.
            if (trendId.equals(mTrendExInfoList.get(i).trendId)) {
                mTrendExInfoList.remove(mTrendExInfoList.get(i));
                break;
            }
        }
        notifyDataSetChanged();
    }


    class FooterViewHolder extends MyRecyclerView.MyViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // An index equal to the list size, one past the last post, gets the base class's type. For
        // every other index, trendType must be non-null.
        return position == mTrendExInfoList.size() ?
                super.getItemViewType(position) :
                mTrendExInfoList.get(position).trendType.equals("IMAGE") ?
                        1001 : 1002;
    }
}
