/*
 * Shows a user's trend feed with follow counts and a follow button, acting as the view side of
 * CommunityPresenter. onCreate reads the user id and self flag; reload asks the presenter for the
 * list, and initRecyclerView builds the adapter and the load-more hook. The presenter answers
 * through renderList, notifyItemRangeInserted, showGangzhuInfo and followSuccess. isGuangzhu,
 * written by those callbacks, decides whether the follow action sends anything. Coming back from a
 * follower screen with RESULT_OK triggers reload.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.HorizontalDividerItemDecoration;
import com.zalrerix.hiparty.common.view.MyLinearLayoutManager;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.community.RecommendInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.FollowMeActivity;
import com.zalrerix.hiparty.module.Community.adpater.CommunityBaseAdapter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityActionPresenterImpl;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityListView;
import com.zalrerix.hiparty.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class DongtaiActivity extends BaseActivity implements CommunityListView {

    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_IS_SELF = "EXTRA_IS_SELF";
    /**
     * Taken from EXTRA_USER_ID, 0 when absent; it goes to the follow request and the follower
     * screens even when isSelf is true.
     */
    private Long userId;
    /**
     * When true, the presenter queries receive 0 instead of userId, and the header shows the
     * own-profile layout.
     */
    private boolean isSelf;
    private CommunityPresenter communityPresenter;
    private CommunityBaseAdapter mAdapter;
    @InjectView(R.id.rl_list)
    OverlengthRecyclerView mRecyclerView;
    @InjectView(R.id.tv_guanzhu)
    TextView mGuangzhuTv;
    @InjectView(R.id.iv_yiguanzhu)
    ImageView mYiGuangZhuIvg;
    @InjectView(R.id.tv_guanzhu_titile)
    TextView mTitleTv;
    @InjectView(R.id.tv_guanzhu_count)
    TextView mGuanzhuCountTv;
    @InjectView(R.id.ll_guangzhuwo)
    View mGangzhuWoView;
    @InjectView(R.id.ll_guangzhu)
    View mGangzhuView;
    @InjectView(R.id.tv_guanzhuwo_titile)
    TextView mWoTitleTv;
    @InjectView(R.id.tv_guanzhuwo_count)
    TextView mGuanzhuwoCountTv;
    /**
     * Whether the current user already follows the shown user; set by showGangzhuInfo and
     * followSuccess, and read by guanzhu.
     */
    private boolean isGuangzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0l);
        isSelf = getIntent().getBooleanExtra(EXTRA_IS_SELF, false);
        setContentView(R.layout.fragment_space_trendlist);
        ButterKnife.inject(this);
        setTitle("我的动态", true);
        communityPresenter = new CommunityPresenterImpl(this, this);
        // renderList and the notify callbacks use mAdapter, which only initRecyclerView assigns.
        reload();
        initRecyclerView();
    }


    private void reload() {
        if (isSelf) {
            communityPresenter.loadTrendListByUser(0l);
        } else {
            communityPresenter.loadTrendListByUser(userId);
        }
    }

    @OnClick(R.id.ll_guangzhu)
    void guanzhu() {
        // Sends a one-user follow request only when not already following; success comes back
        // through followSuccess, which switches the button to the followed icon.
        if (!isGuangzhu) {
            List<Long> userList = new ArrayList<Long>();
            userList.add(userId);
            communityPresenter.followUser(userList);
        }
    }

    @OnClick(R.id.ll_guangzhuta)
    void toGuangzhuta() {
        Intent intent = new Intent(this, FollowMeActivity.class);
        intent.putExtra("userId", userId);
        // The two follower screens differ only in the followType string sent along with userId.
        // Both use request code 0, and onActivityResult reacts to any RESULT_OK.
        intent.putExtra("followType", "communityApp/followinfo/getUserFansList");
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.ll_guangzhuwo)
    void toWoguangzhu() {
        Intent intent = new Intent(this, FollowMeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("followType", "communityApp/followinfo/getMyFollowList");
        startActivityForResult(intent, 0);
    }

    @Override
    public void renderList(List<TrendExInfo> trendExInfos) {
        mAdapter.swapList(trendExInfos);
        notifyDataSetChanged();
    }

    @Override
    public void renderRecommendList(List<RecommendInfo> infos) {

    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemChanged(int position) {

    }

    @Override
    public void notifyItemRangeInserted(List<TrendExInfo> oldList, List<TrendExInfo> newList) {
        // oldList is the presenter's list, which already holds the new page at its end.
        mAdapter.swapList(oldList);
        // Example: a 10-item page appended to 20 items gives oldList 30 entries, so the adapter is
        // told that 10 items were inserted starting at position 20.
        mAdapter.notifyItemRangeInserted(oldList.size() - newList.size(), newList.size());
    }

    @Override
    public void initRecyclerView() {
        mAdapter = new CommunityBaseAdapter(this, this, CommonMethod.getWidthPixels(this));
        mRecyclerView.setRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.divider).build());
        mRecyclerView.setOnMoreEnable(true);
        mRecyclerView.setOnRefreshEnable(false);
        // Uses the same self/other choice as reload, so later pages come from the same user's
        // feed.
        mRecyclerView.setOnMoreListener(new OverlengthRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                if (isSelf) {
                    communityPresenter.loadMoreTrendListByUser(0l);
                } else {
                    communityPresenter.loadMoreTrendListByUser(userId);
                }
            }
        });
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void closeLodeMore() {
        // Marks the load-more in progress as finished on the list view.
        mRecyclerView.setMoreLoadingComplete();
    }

    @Override
    public void showHintView(String text) {

    }

    @Override
    public void praised(long trendId, int praiseCount) {

    }

    @Override
    public void toPinglun(long trendId) {

    }

    @Override
    public void showGangzhuInfo(String tag, boolean isFollow, int myFollowCount, int followMeCount) {
        // On one's own page, myFollowCount fills the "我的关注" row and followMeCount fills "关注我的".
        // For another user, only the follower count shows, and the follow area reflects tag.
        if (isSelf) {
            mGangzhuWoView.setVisibility(View.VISIBLE);
            mGangzhuView.setVisibility(View.GONE);
            mGuanzhuwoCountTv.setText(String.valueOf(myFollowCount));
            mWoTitleTv.setText("我的关注");
            mTitleTv.setText("关注我的");
            mGuanzhuCountTv.setText(String.valueOf(followMeCount));
        } else {
            mGangzhuWoView.setVisibility(View.GONE);
            mGangzhuView.setVisibility(View.VISIBLE);
            mTitleTv.setText("关注TA的");
            mGuanzhuCountTv.setText(String.valueOf(followMeCount));
            // tag is compared with equals, so it must be non-null here. FOLLOW_HIM and
            // FOLLOW_EACH_OTHER both mark the user as followed; any other value shows the follow
            // text and re-enables guanzhu.
            if (tag.equals("FOLLOW_HIM")) {
                mGuangzhuTv.setVisibility(View.GONE);
                mYiGuangZhuIvg.setVisibility(View.VISIBLE);
                isGuangzhu = true;
            } else if (tag.equals("FOLLOW_EACH_OTHER")) {
                // Switches the icon to the mutual-follow image; the FOLLOW_HIM branch keeps
                // whatever image the view already shows.
                mYiGuangZhuIvg.setImageResource(R.drawable.ic_huxiangguanzhu);
                mGuangzhuTv.setVisibility(View.GONE);
                mYiGuangZhuIvg.setVisibility(View.VISIBLE);
                isGuangzhu = true;
            } else {
                mGuangzhuTv.setVisibility(View.VISIBLE);
                mYiGuangZhuIvg.setVisibility(View.GONE);
                isGuangzhu = false;
            }
        }
    }

    @Override
    public void followSuccess() {
        // Puts the button in the same state as tag FOLLOW_HIM; the follower count is not changed
        // here.
        mGuangzhuTv.setVisibility(View.GONE);
        mYiGuangZhuIvg.setVisibility(View.VISIBLE);
        isGuangzhu = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            reload();
        }
    }

    @Override
    public void toSpace(long userId) {

    }

    @Override
    public void showDeleteView(final Long trendId) {
        // A new action presenter is built for each dialog. Deletion starts only from the right
        // button, and success returns through deleteSuccessed.
        final CommunityActionPresenter communityActionPresenter = new CommunityActionPresenterImpl(DongtaiActivity.this, this);
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage(getString(R.string.text_sure_delete_trend));
        dialog.setOnRightButtonClickListener(new CustomDialog.OnRightButtonClickListener() {
            @Override
            public void onClick() {
                communityActionPresenter.deleteTrend(trendId);
            }
        });
        dialog.show();
    }

    @Override
    public void deleteSuccessed(Long trendId) {
        // The adapter drops the item that matches this trend id.
        mAdapter.notifyItemDelete(trendId);
    }

    @Override
    public void toDetails(long trendId) {

    }
}
