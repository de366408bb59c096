/*
 * Adapter for the large user grid: it inflates item_user_big rows and binds each to the entry at
 * that position in a list that swapData replaces wholesale. Its holder runs the shared base
 * binding, loads the avatar with Picasso at a square size, and draws the big like icons with a
 * separate mutual-like badge. Its last step resets the hi button by its own rule. That rule
 * overrides the hi state the base onBind chose, so the visible button depends on the on-scene flag
 * as well as on the row's local flag.
 */
package com.zalrerix.hiparty.module.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.entity.result.ListBarUserResult;
import com.zalrerix.hiparty.module.user.view.UserListView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UsersBigInfoAdapter extends BaseAdapter<UsersBigInfoAdapter.UserInfoViewHolder> {

    private Context mContext;
    /**
     * Boxed; the holder compares it through longValue and unboxes it for the zero check.
     */
    private Long mBarId;
    private List<ListBarUserResult.BarUserInfo> mList;
    private int width;
    private UserListView mView;

    public UsersBigInfoAdapter(UserListView view, Context context, long barId, int width) {
        this.mContext = context;
        this.mBarId = barId;
        // Starts as an empty list, so the item count is 0 until swapData supplies data.
        this.mList = new ArrayList<>();
        this.width = width;
        mView=view;
    }

    @Override
    public UserInfoViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_big, parent, false);
        UserInfoViewHolder viewHolder = new UserInfoViewHolder(mView,view, mContext, mBarId);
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
        return new UserInfoViewHolder(mView,view, mContext, mBarId);
    }

    public class UserInfoViewHolder extends BaseUserInfoViewHolder {

        private ImageView mShuangxiangIv;

        public UserInfoViewHolder(UserListView view, final View itemView, final Context context, long barId) {
            super(view,itemView, context, barId);
            mShuangxiangIv = (ImageView) itemView.findViewById(R.id.iv_shuangxiang);
            // The mutual-like badge starts hidden, and setLikeState shows it only for state 2.
            mShuangxiangIv.setVisibility(View.GONE);
        }

        @Override
        public void onBind(final ListBarUserResult.BarUserInfo item, final int position) {
            super.onBind(item, position);

            // The avatar URL gets an "@300h_300w" suffix, so "a.jpg" becomes "a.jpg@300h_300w". It
            // is then resized to width by width, bypasses the memory cache for both reading and
            // storing, and is decoded as RGB_565.
            Picasso.with(App.getInstance())
                    .load(item.avatar + "@" + 300 + "h_" + 300 + "w")
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .resize(width, width)
                    .tag(App.getInstance())
                    .into(mIvHead);
            // Calls the three-argument overload below, whose listener captures userId and position
            // at bind time instead of reading the base fields.
            setLikeState(item.likeState, position, item.userId);

            // Runs after super.onBind and so overrides the hi state set there; the button is
            // active only when this class's canSendHi passes and the row is local.
            if (canSendHi()) {
                if (item.isLocal) {
                    mIvHi.setImageResource(R.mipmap.hi1);
                    mIvHi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mView.sayHi(item.userId);
                        }
                    });
                } else {
                    mIvHi.setImageResource(R.mipmap.hi1_disabled);
                    mIvHi.setOnClickListener(null);
                }
            } else {
                mIvHi.setImageResource(R.mipmap.hi1_disabled);
                mIvHi.setOnClickListener(null);
            }
        }

        /**
         * Unlike the base check, this one reads the on-scene flag from UserPrefs instead of the
         * row's local flag; for example, online bar 7, list bar 7 and on scene give true.
         */
        private boolean canSendHi() {
            Long myCurrentBarId = UserPrefs.get(mContext).getIsOnlineBarId();
            if (myCurrentBarId == -1 || mBarId.longValue() != myCurrentBarId.longValue() || mBarId == 0 || !UserPrefs.get(mContext).getOnTheSence()) {
                return false;
            }

            return true;
        }

        public void setLikeState(int likeState, final int position, final long userId) {
            // Reset first, so a recycled holder that last showed state 2 does not keep the badge.
            mShuangxiangIv.setVisibility(View.GONE);
            if (likeState == 0) {
                mIvLike.setImageResource(R.mipmap.xihuanda);
                mIvLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.likeUser(userId, position);
                    }
                });
            } else if (likeState == 1) {
                mIvLike.setImageResource(R.mipmap.yixihuanda);
                mIvLike.setOnClickListener(null);
            } else if (likeState == 2) {
                mIvLike.setImageResource(R.mipmap.yixihuanda);
                mShuangxiangIv.setVisibility(View.VISIBLE);
                mIvLike.setOnClickListener(null);
            }
        }
    }
}
