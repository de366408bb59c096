/*
 * Lists either the users someone follows or a user's fans, chosen by the followType extra, which
 * is also the API path handed to HiPartyApi.getMyFollowList. Pages of 10 are fetched using
 * pageNumber and, as a cursor, the followId of the last row received. MyFollowList gets each page,
 * and setAdapterData merges it into mFollowList, building the adapter on the first non-empty page.
 * A row tap either confirms and unfollows or follows at once, and followState tells the shared
 * OperateFollowUser result how to update that row. operate records whether anything changed, and
 * back() returns it to the caller as RESULT_OK or RESULT_CANCELED.
 */
package com.zalrerix.hiparty.module.Community;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.MyFollowListRequest;
import com.zalrerix.hiparty.module.Community.adpater.FollowMeAdapter;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:关注/受关注
 */
public class FollowMeActivity extends BaseActivity {
    @InjectView(R.id.mrv_follow)
    MyRecyclerView mrvFollow;
    /**
     * Intent extra keys that the caller uses to pass the user id and the list type.
     */
    public static final String USER_ID = "userId";
    public static final String FOLLOW_TYPE = "followType";
    private FollowMeAdapter followMeAdapter;
    private MyFollowList myFollowList;
    private Long followId = 0L; // 关注最后一条id
    private int pageNumber = 0;
    private int pageCount = 10;
    private int followState = 0; // 0未操作 1我关注列表点击的 2未关注粉丝点击的 3已关注粉丝点击的
    private boolean operate = false; // 对应的操作 有则在关闭当前页面时返回值 没有不返回值
    public String followType; // 列表类型 我关注的/关注我的
    public Long userId; //用户id
    private List<MyFollowListRequest.Fans> mFollowList = new ArrayList<MyFollowListRequest.Fans>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_me);
        ButterKnife.inject(this);
        followType = getIntent().getStringExtra(FOLLOW_TYPE);
        userId = getIntent().getLongExtra(USER_ID, 0l);
        // The FOLLOW_TYPE extra must be present, or equals throws. For the my-follows list the
        // user id is sent as 0.
        if (followType.equals("communityApp/followinfo/getMyFollowList")) {
            userId = 0l;
            setTitle("我关注的", true);
        } else {
            // This local int shadows the userId field; when it matches the requested id, the list
            // is the signed-in user's own fans.
            int userId = UserPrefs.get(getApplicationContext()).getUserId();
            if (userId == this.userId) {
                setTitle("关注我的", true);
            } else {
                setTitle("关注TA的", true);
            }
        }
        myFollowList = new MyFollowList(this);
        // The first request uses page 0 and followId 0.
        HiPartyApi.getMyFollowList(myFollowList, followType, followId, userId, pageNumber, pageCount);
        setOnBackBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * 返回 根据操作结果返回值 有操作则返回
     */
    public void back() {
        if (operate) {
            setResult(Activity.RESULT_OK, null);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
        }
        finish();
    }

    /**
     * 设置列表适配器
     */
    public void setAdapterData(List<MyFollowListRequest.Fans> followList) {
        // A non-zero page means this call answers a load-more, so the matching spinner is ended.
        if (pageNumber != 0) {
            mrvFollow.setMoreLoadingComplete();
        } else {
            mrvFollow.setRefreshComplete();
        }
        // A null or empty page returns once the spinner has ended and ends paging. followId keeps
        // its last value, and an empty refresh clears the list.
        if (followList == null || followList.size() == 0) {
            if (followMeAdapter != null) {
                if (pageNumber == 0) {
                    mFollowList.clear();
                    followMeAdapter.setFollows(mFollowList);
                    followMeAdapter.notifyDataSetChanged();
                }
                mrvFollow.setOnMoreEnable(false);
            }
            return;
        }
        // The last row's followId becomes the cursor for the next load-more.
        followId = followList.get(followList.size() - 1).followId;
        if (pageNumber == 0) {
            mFollowList.clear();
        }
        mFollowList.addAll(followList);
        // The adapter and the refresh and load-more listeners are set up only once the first
        // non-empty page arrives, so before that the list cannot be refreshed or paged.
        if (followMeAdapter == null) {
            followMeAdapter = new FollowMeAdapter(this, mFollowList, followType, userId);
            mrvFollow.setRecyclerViewAdapter(followMeAdapter);
            mrvFollow.setLayoutManager(new LinearLayoutManager(this));
            mrvFollow.setOnRefreshEnable(true);
            mrvFollow.setOnMoreEnable(true);
            mrvFollow.setOnRefreshedListener(new RlvLoadRefresh());
            mrvFollow.setOnMoreListener(new RlvLoadingMore());
            followMeAdapter.setClickFollowUser(new ClickFollowMe());
        } else {
            // A refresh after the adapter exists also sets operate, so back() then reports
            // RESULT_OK.
            if (pageNumber == 0) {
                operate = true;
            }
            followMeAdapter.setFollows(mFollowList);
            followMeAdapter.notifyDataSetChanged();
        }
        // A short page ends paging: 7 rows against a pageCount of 10 turns load-more off, while 10
        // rows keeps it on.
        if (followList.size() < pageCount) {
            mrvFollow.setOnMoreEnable(false);
        } else {
            mrvFollow.setOnMoreEnable(true);
        }
    }

    /**
     * 展示自定义弹窗
     */
    public void cancelFollow(MyFollowListRequest.Fans follow, int position) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        customDialog.setMessage("您确定取消对" + follow.nickname + "关注");
        // The right button sends the unfollow for this row's user and keeps the row's position for
        // the result.
        customDialog.setOnRightButtonClickListener(new CancelFollowUser(follow.userId, position));
    }

    /**
     * 自定义弹窗点击
     */
    public class CancelFollowUser implements CustomDialog.OnRightButtonClickListener {

        private Long userId;
        private int position;

        public CancelFollowUser(Long userId, int position) {
            this.userId = userId;
            this.position = position;
        }

        @Override
        public void onClick() {
            HiPartyApi.cancelFollow(new OperateFollowUser(FollowMeActivity.this, position), userId);
        }
    }

    /**
     * 关注/粉丝列表适配器点击监听
     */
    public class ClickFollowMe implements FollowMeAdapter.ClickFollowUser {

        @Override
        public void followUser(int position) {
            // position indexes mFollowList, the same list the adapter was given.
            MyFollowListRequest.Fans follow = mFollowList.get(position);
            // On the my-follows list every tap asks to unfollow. On the fans list, byFollowed
            // decides between asking to unfollow and following at once. Other list types ignore
            // the tap.
            if (followType.equals("communityApp/followinfo/getMyFollowList")) {
                followState = 1;
                cancelFollow(follow, position);
            } else if (followType.equals("communityApp/followinfo/getUserFansList")) {
                if (follow.byFollowed) {
                    followState = 3;
                    cancelFollow(follow, position);
                } else {
                    followState = 2;
                    List<Long> userFollows = new ArrayList<Long>();
                    userFollows.add(follow.userId);
                    HiPartyApi.followUser(new OperateFollowUser(FollowMeActivity.this, position), userFollows);
                }
            }
        }
    }

    /**
     * 关注/取关操作结果
     */
    public class OperateFollowUser extends ApiCallback<BaseResult> {

        private int position;

        public OperateFollowUser(FollowMeActivity followMeActivity, int position) {
            super(followMeActivity);
            this.position = position;
        }

        @Override
        public void onSuccess(BaseResult result) {
            // The followState set by the tap decides how the row at position changes.
            MyFollowListRequest.Fans follow = mFollowList.get(position);
            if (followState == 1) { // 我关注列表取关
                // Removing the row shifts every later row in mFollowList up by one.
                mFollowList.remove(position);
            } else if (followState == 2) { // 加关注粉丝成功
                follow.byFollowed = true;
            } else if (followState == 3) { // 取关粉丝成功
                follow.byFollowed = false;
            }
            // Any successful follow change makes back() return RESULT_OK.
            operate = true;
            followMeAdapter.setFollows(mFollowList);
            followMeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 执行好友列表刷新
     */
    public class RlvLoadRefresh implements MyRecyclerView.RefreshListener {

        @Override
        public void onRefreshed() {
            // Both the page and the cursor go back to their start values, so the reply replaces
            // the list.
            pageNumber = 0;
            followId = 0l;
            HiPartyApi.getMyFollowList(myFollowList, followType, followId, userId, pageNumber, pageCount);
        }
    }

    /**
     * 执行好友列表分页
     */
    public class RlvLoadingMore implements MyRecyclerView.MoreListener {

        @Override
        public void onLoadingMore() {
            // The page number advances, while followId stays the last row's id from the previous
            // page.
            pageNumber++;
            HiPartyApi.getMyFollowList(myFollowList, followType, followId, userId, pageNumber, pageCount);
        }
    }

    /**
     * 执行结果 刷新/分页
     */
    public class MyFollowList extends ApiCallback<MyFollowListRequest> {

        public MyFollowList(FollowMeActivity followMeActivity) {
            super(followMeActivity);
        }

        @Override
        public void onSuccess(MyFollowListRequest followListRequest) {
            // A reply with no body or no result is dropped before setAdapterData, so the list
            // stays as it was.
            if (followListRequest == null || followListRequest.result == null) {
                return;
            }
            List<MyFollowListRequest.Fans> fansList = followListRequest.result.fansList;
            List<MyFollowListRequest.Fans> followList = followListRequest.result.followList;
            // fansList is used when present, otherwise followList; a reply carrying both uses
            // fansList.
            setAdapterData(fansList == null ? followList : fansList);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        // Only the first back press, not key repeats, goes through back(), so the result is set
        // before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            isDown = true;
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }
}
