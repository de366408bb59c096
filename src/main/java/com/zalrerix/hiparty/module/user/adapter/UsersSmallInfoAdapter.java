/*
 * Adapter for the small user grid: it inflates item_user_small rows and binds each to the entry at
 * its position in a list that swapData replaces. Its holder runs the base binding, which also sets
 * the hi button from the row's local flag. It then loads the avatar at a square size and sets the
 * like icon. Unlike the big adapter, it keeps Picasso's default memory caching and shows no
 * mutual-like badge.
 */
package com.zalrerix.hiparty.module.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.entity.result.ListBarUserResult;
import com.zalrerix.hiparty.module.user.view.UserListView;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class UsersSmallInfoAdapter extends BaseAdapter<UsersSmallInfoAdapter.UserInfoViewHolder> {

    private Context mContext;
    private Long mBarId;
    private List<ListBarUserResult.BarUserInfo> mList;
    private int width;
    private UserListView mView;

    public UsersSmallInfoAdapter(UserListView view, Context context, long barId, int width) {
        this.mContext = context;
        this.mBarId = barId;
        // An immutable empty list, so the count is 0 until swapData supplies a real list.
        this.mList = Collections.emptyList();
        this.width = width;
        this.mView = view;
    }

    @Override
    public UserInfoViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_small, parent, false);
        UserInfoViewHolder viewHolder = new UserInfoViewHolder(mView, view, mContext,mBarId);
        return viewHolder;
    }

    @Override
    public int getItemMyCount() {
        return mList.size();
    }

    @Override
    public void onBindViewMyHolder(UserInfoViewHolder holder, int position) {
        holder.onBind(mList.get(position), position);
    }

    /**
     * Replaces the reference only; this method sends no change notification.
     */
    public void swapData(List<ListBarUserResult.BarUserInfo> list) {
        this.mList = list;
    }

    @Override
    public UserInfoViewHolder getViewHolder(View view) {
        return new UserInfoViewHolder(mView, view, mContext,mBarId);
    }

    public class UserInfoViewHolder extends BaseUserInfoViewHolder {

        public UserInfoViewHolder(UserListView view, final View itemView, final Context context, long barId) {
            super(view, itemView, context, barId);
        }

        @Override
        public void onBind(final ListBarUserResult.BarUserInfo item, final int position) {
            super.onBind(item, position);
            // The avatar URL gets an "@250h_250w" suffix before the width by width resize, so
            // "a.jpg" becomes "a.jpg@250h_250w".
            Picasso.with(App.getInstance())
                    .load(item.avatar + "@" + 250 + "h_" + 250 + "w")
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .config(Bitmap.Config.RGB_565)
                    .resize(width, width)
                    .tag(App.getInstance())
                    .into(mIvHead);
            // Uses the same icons as the base setLikeState, but its listener uses the userId and
            // position captured at this bind.
            setLikeState(item.likeState, position, item.userId);
        }

        /**
         * States other than 0, 1 and 2 leave the previous icon and listener on a reused holder.
         */
        public void setLikeState(int likeState, final int position, final long userId) {
            if (likeState == 0) {
                mIvLike.setImageResource(R.drawable.ic_xihuanping);
                mIvLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.likeUser(userId, position);
                    }
                });
            } else if (likeState == 1) {
                mIvLike.setImageResource(R.drawable.ic_yixihuan);
                mIvLike.setOnClickListener(null);
            } else if (likeState == 2) {
                mIvLike.setImageResource(R.drawable.ic_xihuan_haoyou);
                mIvLike.setOnClickListener(null);
            }
        }
    }
}
