package com.zalrerix.hiparty.module.Community.adpater;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.MyFollowListRequest;
import com.zalrerix.hiparty.module.Community.FollowMeActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of a follow or fan list. On the viewer's own lists each row has a follow button: followed
 * users show "已关注", fans show "互相关注" or "关注"; a tap goes to ClickFollowUser.
 */
public class FollowMeAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    private FollowMeActivity activity;
    private List<MyFollowListRequest.Fans> follows;
    private String followType;
    private boolean isOwnList;
    private ClickFollowUser clickFollowUser;

    public FollowMeAdapter(FollowMeActivity activity, List<MyFollowListRequest.Fans> follows, String followType, Long userId) {
        this.activity = activity;
        this.follows = follows;
        this.followType = followType;
        // userId 0 stands for the viewer's own follow list.
        isOwnList = userId == null || userId == 0 || userId == UserPrefs.get(activity).getUserId();
    }

    public void setClickFollowUser(ClickFollowUser clickFollowUser) {
        this.clickFollowUser = clickFollowUser;
    }

    public void setFollows(List<MyFollowListRequest.Fans> follows) {
        this.follows = follows;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_follow_me, parent, false);
        MyRecyclerView.MyViewHolder holder = new MyRecyclerView.MyViewHolder(view);
        holder.addView(R.id.cl_head);
        holder.addView(R.id.tv_name);
        holder.addView(R.id.tv_sign);
        holder.addView(R.id.iv_follow);
        return holder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, final int position) {
        final MyFollowListRequest.Fans follow = follows.get(position);
        ImageView head = (ImageView) holder.getView(R.id.cl_head);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView sign = (TextView) holder.getView(R.id.tv_sign);
        ImageView followButton = (ImageView) holder.getView(R.id.iv_follow);
        Picasso.with(App.getInstance()).load(TextUtils.isEmpty(follow.avatar) ? null : follow.avatar)
                .placeholder(R.drawable.ic_morentouxiang)
                .error(R.drawable.ic_morentouxiang)
                .tag(App.getInstance())
                .into(head);
        name.setText(follow.nickname);
        sign.setText(follow.personalitySign);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SpaceActivity.class);
                intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", follow.userId);
                activity.startActivity(intent);
            }
        });
        if (!isOwnList) {
            followButton.setVisibility(View.GONE);
            return;
        }
        followButton.setVisibility(View.VISIBLE);
        if ("communityApp/followinfo/getMyFollowList".equals(followType)) {
            followButton.setImageResource(R.drawable.ic_yiguanzhu);
        } else {
            followButton.setImageResource(follow.byFollowed ? R.drawable.ic_huxiangguanzhu : R.drawable.ic_guanzhuanniu);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickFollowUser != null) {
                    clickFollowUser.followUser(position);
                }
            }
        });
    }

    @Override
    public int getItemMyCount() {
        return follows.size();
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    public interface ClickFollowUser {
        void followUser(int position);
    }
}
