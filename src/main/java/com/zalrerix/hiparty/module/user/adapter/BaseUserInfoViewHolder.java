/*
 * Binds one user row and turns its clicks into calls on UserListView. The like, head and gift
 * listeners are installed once in the constructor and read the userId and position fields, which
 * onBind overwrites each time the holder is reused, so a click acts on the row last bound. onBind
 * fills the nickname, constellation and local badge. It also enables or disables the hi button by
 * comparing the bar the current user is online in with the holder's bar id and checking the row's
 * local flag. The adapters' subclasses load the avatar and set the like icon after calling onBind.
 */
package com.zalrerix.hiparty.module.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.Birthday;
import com.zalrerix.hiparty.common.Constellation;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.ListBarUserResult;
import com.zalrerix.hiparty.module.user.view.UserListView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.CommonMethod;

public class BaseUserInfoViewHolder extends MyRecyclerView.MyViewHolder {
    /**
     * Bar this list belongs to, fixed at construction and compared with the user's online bar in
     * canSendHi.
     */
    private long mBarId;
    private boolean mIsLocal;
    private Context mContext;
    private UserListView mView;
    /**
     * Set by onBind and read by the click listeners at click time, so one listener serves every
     * row the holder shows.
     */
    private long userId;
    private int position;

    public BaseUserInfoViewHolder(final UserListView view, View itemView, Context context, long barId) {
        super(itemView);
        this.mContext = context;
        this.mBarId = barId;
        mTvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        mTvConstellation = (TextView) itemView.findViewById(R.id.tv_constellation);
        mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
        mIvHi = (ImageView) itemView.findViewById(R.id.iv_hi);
        mIvLiwu = (ImageView) itemView.findViewById(R.id.iv_liwu);
        mIvHead = (ImageView) itemView.findViewById(R.id.iv_head);
        mIvIsLocal = (TextView) itemView.findViewById(R.id.iv_is_local);
        mLikeView = itemView.findViewById(R.id.rl_like);

        mView=view;

        initListener(view);
    }

    private void initListener(final UserListView view) {
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.likeUser(userId,position);
            }
        });
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.toSpace(userId);
            }
        });
        // The gift icon is optional, so only layouts that contain iv_liwu get a gift listener.
        if (mIvLiwu != null) {
            mIvLiwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.toGift(userId);
                }
            });
        }
    }

    TextView mTvNickName;
    TextView mTvConstellation;
    ImageView mIvLike;
    ImageView mIvHi;
    ImageView mIvLiwu;
    ImageView mIvHead;
    TextView mIvIsLocal;
    View mLikeView;


    /**
     * userId and position are set first so listeners installed earlier act on this row. setIsLocal
     * runs before setHiBtnState because canSendHi reads the local flag it sets.
     */
    public void onBind(ListBarUserResult.BarUserInfo item, int position) {
        this.position = position;
        this.userId = item.userId;
        setIsLocal(item.isLocal);
        setHeadImage(item.avatar);
        setNickName(item.nickName);
        setConstellation(new Birthday(item.birthday).getConstellation());
        setHiBtnState();
    }

    /**
     * Only a missing or empty URL is handled here, by showing the default avatar; any other URL
     * leaves the image for the subclass's loader.
     */
    public void setHeadImage(String url) {
        if (mIvHead != null) {
            if (url == null || url.isEmpty()) {
                mIvHead.setImageResource(R.mipmap.morentouxiang);
            }

        }
    }

    public void setNickName(String nickName) {
        if (mTvNickName != null) {
            mTvNickName.setText(nickName);

        }
    }

    public void setConstellation(Constellation constellation) {
        // A null constellation leaves the previous text and icon in place. The icon is bounded to
        // 36 by 36 pixels, not dp, while the padding is converted from 2 dp.
        if (mTvConstellation != null && constellation != null) {
            mTvConstellation.setText(constellation.name);
            Drawable drawable = mContext.getResources().getDrawable(constellation.imageResId);
            drawable.setBounds(0, 0, 36, 36);
            mTvConstellation.setCompoundDrawables(drawable, null, null, null);
            mTvConstellation.setCompoundDrawablePadding(CommonMethod.dip2px(2));
        }
    }

    /**
     * 0 shows the clickable like icon; 1 and 2 show the liked or friend icon and remove the click;
     * any other value leaves the previous image and listener.
     */
    public void setLikeState(int likeState) {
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

    public void setIsLocal(boolean isLocal) {
        // A non-local user makes canSendHi return false.
        mIsLocal = isLocal;
        if (mIvIsLocal != null) {
            if (isLocal) {
                mIvIsLocal.setVisibility(View.VISIBLE);
            } else {
                mIvIsLocal.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A disabled button also drops its listener, so a recycled row cannot send a hi.
     */
    public void setHiBtnState() {
        if (mIvHi != null) {
            if (canSendHi()) {
                mIvHi.setImageResource(R.mipmap.hi1);
                mIvHi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mView.sayHi(userId);
                    }
                });
            } else {
                mIvHi.setImageResource(R.mipmap.hi1_disabled);
                mIvHi.setOnClickListener(null);
            }
        }
    }

    /**
     * Returns false when the online bar id is -1, differs from this holder's bar id, the holder's
     * bar id is 0, or the user is not local.
     */
    private boolean canSendHi() {
        // Example: online bar 12, holder bar 12 and a local user give true; an online bar of -1 or
        // a holder bar of 0 gives false whatever the other values are.
        Long myBarId = UserPrefs.get(mContext).getIsOnlineBarId();
        if (myBarId == -1 || mBarId != myBarId || mBarId == 0 || !mIsLocal) {
            return false;
        }

        return true;
    }
}
