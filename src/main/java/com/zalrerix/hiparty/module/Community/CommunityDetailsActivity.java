/*
 * Shows one community trend with a comment tab and a praise tab, and lets the user comment,
 * praise, follow the author, report the trend or delete it. onCreate binds the views, reads the
 * trend id, builds the presenter and the two tab fragments, asks the presenter for the trend and
 * then sets up the ViewPager. The presenter answers through the CommunityDetailsView methods such
 * as showTrendInfo, addCommentCount, hideShuRu and deleted. Pull-to-refresh and load-more from
 * BGARefreshLayout fan out to the presenter and the fragments. mCommentCount and mPraiseCount
 * track the changes made here, and when isRefreshOuntList is set, onDestroy posts them on
 * EventBus.
 */
package com.zalrerix.hiparty.module.Community;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityNinePicViewHolder;
import com.zalrerix.hiparty.module.Community.adpater.viewHolder.CommunityVideoViewHolder;
import com.zalrerix.hiparty.module.Community.presenter.CommunityActionPresenter;
import com.zalrerix.hiparty.module.Community.presenter.CommunityDetailsPresenter;
import com.zalrerix.hiparty.module.Community.presenter.Impl.CommunityDetailsPresenterImpl;
import com.zalrerix.hiparty.module.Community.view.CommunityDetailsView;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.UnicodeUtil;
import com.zalrerix.hiparty.util.VerifyLib;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityDetailsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, CommunityDetailsView {

    /**
     * Intent extra key for the trend id; onCreate reads it as a long with 0 as the default.
     */
    public static final String EXTRA_TREND_ID = "EXTRA_TREND_ID";


    @InjectView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;

    @InjectView(R.id.ll_item_community_info)
    View mHeadView;

    @InjectView(R.id.rl_pinglun)
    View mPinglunView;

    @InjectView(R.id.community_vp)
    ViewPager mSheQuVp;

    @InjectView(R.id.indicator)
    TabLayout mTabLayout;

    @InjectView(R.id.ll_ping_kuang)
    View mPingkuangView;

    @InjectView(R.id.ll_ping)
    View mPingView;

    @InjectView(R.id.rl_ping)
    View mPingRl;

    @InjectView(R.id.rl_zan)
    View mZanRl;

    @InjectView(R.id.tv_zan)
    TextView mZanTextView;

    @InjectView(R.id.ed_shuru)
    EditText mShuRuEdt;

    @InjectView(R.id.btn_send)
    Button mSendBtn;

    @InjectView(R.id.tv_barName)
    TextView mBarName;

    @InjectView(R.id.rl_middle)
    View mMiddleView;

    private CommunityDetailsPresenter mCommunityDetailsPresenter;
    /**
     * Set by the text watcher in initListener: true only while the input is non-empty and at most
     * 300 by UnicodeUtil.getStringLength. submitComment sends nothing while it is false.
     */
    private boolean mIsCommit;
    private Long mTrendId;
    private ImageView mGuanzhuImageView;
    private TextView mContentTextView;
    /**
     * Author id from the latest showTrendInfo; it stays null until the first result, and the
     * options menu ignores taps until then.
     */
    private Long mUserId;
    private CommunityActionPresenter mCommunityActionPresenter;
    /**
     * Current user's id from UserPrefs; it is compared with mUserId to choose between delete and
     * report and to hide the follow button.
     */
    private int myId;
    private boolean hasPraised;
    private long barId;
    private String barName;
    private int mPraiseCount;
    private int mCommentCount;
    /**
     * Set by deleted(); after that the options menu does nothing.
     */
    private boolean isDeleted;

    private CommunityDetailsCommentFragment mCommunityDetailsCommentFragment;
    private CommunityDetailsZanFragment mCommunityDetailsZanFragment;
    List<String> mTitleList;

    SheQuTabAdapter sheQuTabAdapter;
    /**
     * Marks that comments or praises changed on this screen. It is set by postEvent, by comment
     * deletion and by a successful praise, and onDestroy posts the counts only when it is true.
     */
    private boolean isRefreshOuntList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_details);
        // Must come before any use of the injected fields below, such as mRefreshLayout and
        // mPinglunView.
        ButterKnife.inject(this);
        setTitle("详情", true, true);
        mRefreshLayout.setDelegate(this);
        mPinglunView.setVisibility(View.GONE);
        UserPrefs userPrefs = UserPrefs.get(this);
        // Registration lets onEvent(String) receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        myId = userPrefs.getUserId();
        mRefreshLayout.setRefreshViewHolder(new HiPartyRefreshViewHolder(App.getInstance(), true));   //设置自定义刷新样式
        mTrendId = getIntent().getLongExtra(EXTRA_TREND_ID, 0);
        mCommunityDetailsPresenter = new CommunityDetailsPresenterImpl(this, mTrendId, this);

        // Both fragments are created and given the trend id before initTabLayout, because
        // initTabLayout adds these same instances to the pager adapter, and the refresh callbacks
        // call them directly.
        mCommunityDetailsCommentFragment = new CommunityDetailsCommentFragment();
        Bundle commentBundle = new Bundle();
        commentBundle.putLong("TrendId", mTrendId);
        mCommunityDetailsCommentFragment.setArguments(commentBundle);

        mCommunityDetailsZanFragment = new CommunityDetailsZanFragment();
        Bundle zanBundle = new Bundle();
        zanBundle.putLong("TrendId", mTrendId);
        mCommunityDetailsZanFragment.setArguments(zanBundle);

        // The first load passes true, which lets showTrendInfo attach the follow click listener.
        mCommunityDetailsPresenter.reloadCommunityDetails(true);

        initListener();
        setRightIcon(R.drawable.chat_set_pressed);
        initTabLayout();
    }

    private View mRightView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The anchor view is looked up on every menu tap before showPopuList uses it.
        mRightView = findViewById(R.id.right_first);
        switch (item.getItemId()) {
            case (R.id.right_first):
                if (isDeleted || mUserId == null) {
                    break;
                }
                // myId is an int and mUserId a Long, so this compares by unboxing mUserId; the
                // null case is already excluded above.
                if (myId == mUserId) {
                    showPopuList(true);
                } else {
                    showPopuList(false);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a one-item popup from getData. A tap on that item opens ReportActivity with the trend
     * and author ids when isSelf is false. When isSelf is true it calls the delete API, and on
     * success it posts CommunityDeleteEvent, closes the screen and shows a banner. The popup is
     * dismissed right after the tap in both cases.
     */
    public void showPopuList(final boolean isSelf) {
        final ListPopupWindow mListPop = new ListPopupWindow(this);
        mListPop.setAdapter(new SimpleAdapter(this, getData(isSelf), R.layout.item_community_popu, new String[]{"img", "title"},
                new int[]{R.id.iv_pop, R.id.tv_pop}));
        // ListPopupWindow widths are in pixels, so 250 is not scaled by screen density.
        mListPop.setWidth(250);
        mListPop.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        mListPop.setAnchorView(mRightView);
        mListPop.setModal(true);
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isSelf) {
                    Intent intent = new Intent(CommunityDetailsActivity.this, ReportActivity.class);
                    intent.putExtra("reportType", "communityApp/complaint/complaintTrend");
                    intent.putExtra("EXTRA_USER_ID", mUserId);
                    intent.putExtra("trendId", mTrendId);
                    startActivity(intent);
                } else {
                    HiPartyApi.deteleTrend(new ApiCallback<BaseResult>(CommunityDetailsActivity.this) {
                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            EventBus.getDefault().post(new CommunityDeleteEvent(mTrendId));
                            finish();
                            BannerTips.show(CommunityDetailsActivity.this, "删除成功", 2);
                        }
                    }, mTrendId);
                }
                mListPop.dismiss();
            }
        });
        mListPop.show();
    }

    /**
     * Returns exactly one row. Its "img" and "title" keys must match the from array given to the
     * SimpleAdapter in showPopuList, so the icon and text land in iv_pop and tv_pop.
     */
    private List<Map<String, Object>> getData(boolean isSelf) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        if (isSelf) {
            map.put("img", R.drawable.ic_shanchu_shequ);
            map.put("title", "删除");
            list.add(map);
        } else {
            map.put("img", R.drawable.ic_jubao_shequ);
            map.put("title", "举报");
            list.add(map);
        }

        return list;
    }

    private void initListener() {
        mShuRuEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: an empty box gives false and the grey button. Any non-empty text whose
                // UnicodeUtil length is 300 or less gives true and the blue button. The check runs
                // after every edit, so mIsCommit always reflects the current text.
                if (0 != s.length() && 300 >= UnicodeUtil.getStringLength(s.toString())) {
                    mIsCommit = true;
                    mSendBtn.setBackground(getResources().getDrawable(R.drawable.btn_blue_bg_6));
                } else {
                    mIsCommit = false;
                    mSendBtn.setBackground(getResources().getDrawable(R.drawable.btn_grey_bg_6));
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh reloads the trend with false, so the follow listener is not added again,
        // and it tells both fragments to refresh their lists.
        mCommunityDetailsPresenter.reloadCommunityDetails(false);
        mCommunityDetailsCommentFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        mCommunityDetailsZanFragment.onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more goes only to the visible page: page 0 is the comment fragment and any other
        // page is the praise fragment. That fragment's return value is passed back to
        // BGARefreshLayout.
        int currentItem = mSheQuVp.getCurrentItem();
        return currentItem == 0 ? mCommunityDetailsCommentFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout) : mCommunityDetailsZanFragment.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
    }

    @Override
    public void showTrendInfo(final TrendExInfo trendExInfo, boolean isFirst) {
        mCommentCount = trendExInfo.commentCount;
        mUserId = trendExInfo.authorId;
        // With no bar name the bar label is hidden, and barId and barName keep their earlier
        // values.
        if (TextUtils.isEmpty(trendExInfo.barName)) {
            mBarName.setVisibility(View.GONE);
        } else {
            barId = trendExInfo.barId;
            barName = trendExInfo.barName;
            mBarName.setText(trendExInfo.barName);
        }
        mPraiseCount = trendExInfo.praiseCount;
        // Both branches write the same two tab titles, comments on tab 0 and praises on tab 1,
        // from the server counts.
        if (isFirst) {
            refreshTablayout(trendExInfo.commentCount, trendExInfo.praiseCount);
        } else {
            mTabLayout.getTabAt(1).setText("赞" + CommunityUtils.fixNumber(trendExInfo.praiseCount));
            mTabLayout.getTabAt(0).setText("评论" + CommunityUtils.fixNumber(trendExInfo.commentCount));
        }
        // A new view holder is built over mHeadView on each call and bound at position 0. Only
        // "IMAGE" and "VIDEO" trends bind the header and set mContentTextView and
        // mGuanzhuImageView, which the steps below use.
        if (trendExInfo.trendType.equals("IMAGE")) {

            CommunityNinePicViewHolder communityNinePicViewHolder = new CommunityNinePicViewHolder(mHeadView, this,
                    CommonMethod.getWidthPixels(this));
            communityNinePicViewHolder.initView();
            communityNinePicViewHolder.bind(trendExInfo, 0);
            communityNinePicViewHolder.mGuangzhuIv.setVisibility(View.VISIBLE);

            communityNinePicViewHolder.mMoreImageView.setVisibility(View.GONE);
            if (trendExInfo.isFollowed) {
                communityNinePicViewHolder.mGuangzhuIv.setVisibility(View.GONE);
            } else {
                communityNinePicViewHolder.mGuangzhuIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_guanzhuanniu));
            }

            mContentTextView = communityNinePicViewHolder.mContentTextView;
            // The holder's more-view click is removed, so it does nothing on this screen.
            communityNinePicViewHolder.mMoreView.setOnClickListener(null);
            mGuanzhuImageView = communityNinePicViewHolder.mGuangzhuIv;

        } else if (trendExInfo.trendType.equals("VIDEO")) {
            CommunityVideoViewHolder communityVideoViewHolder = new CommunityVideoViewHolder(mHeadView, this,
                    CommonMethod.getWidthPixels(this));
            communityVideoViewHolder.initView();
            communityVideoViewHolder.bind(trendExInfo, 0);
            communityVideoViewHolder.mGuangzhuIv.setVisibility(View.VISIBLE);

            communityVideoViewHolder.mMoreView.setVisibility(View.GONE);
            communityVideoViewHolder.mMoreView.setOnClickListener(null);
            if (trendExInfo.isFollowed) {
                communityVideoViewHolder.mGuangzhuIv.setVisibility(View.GONE);
                communityVideoViewHolder.mGuangzhuIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_guanzhuanniu));
            } else {
                communityVideoViewHolder.mGuangzhuIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_guanzhuanniu));
            }
            mContentTextView = communityVideoViewHolder.mContentTextView;
            mGuanzhuImageView = communityVideoViewHolder.mGuangzhuIv;
        }
        // The follow button is hidden on one's own trend.
        if (myId == mUserId) {
            mGuanzhuImageView.setVisibility(View.GONE);
        }
        // hasPraised is taken from the server result. When the trend is not praised, only the icon
        // is set here; the text color and label stay as they are.
        hasPraised = trendExInfo.hasPraised;
        Drawable drawable;
        if (!trendExInfo.hasPraised) {
            drawable = getResources().getDrawable(R.drawable.ic_zan_enable);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_yizan);
            mZanTextView.setTextColor(getResources().getColor(R.color.zan_color));
            mZanTextView.setText("已赞");
        }


        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        mZanTextView.setCompoundDrawables(drawable, null, null, null);

        // Shows the full post text instead of a single ellipsized line.
        mContentTextView.setSingleLine(false);
        mContentTextView.setEllipsize(null);
        // The follow listener is attached only on the first load, so refreshes do not stack
        // listeners. On success it switches the icon to the followed image.
        if (isFirst) {
            mGuanzhuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VerifyLib.isCompleteData(CommunityDetailsActivity.this)) {
                        final List<Long> userIdList = new ArrayList<>();
                        userIdList.add(trendExInfo.authorId);
                        HiPartyApi.followUser(new ApiCallback<BaseResult>(CommunityDetailsActivity.this, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                mGuanzhuImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_yiguanzhu));
                            }

                            @Override
                            public void onError(String errorMessage, String code) {
                                super.onError(errorMessage, code);
                            }
                        }, userIdList);
                    }
                }
            });
        }

    }

    @Override
    public void postEvent(String event) {
        isRefreshOuntList = true;
        EventBus.getDefault().post(EventAction.REFRESH_COMMENT_LIST);
    }

    private void initTabLayout() {
        //1、初始化要显示的界面
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mCommunityDetailsCommentFragment);
        fragmentList.add(mCommunityDetailsZanFragment);

        //2、定义标题
        mTitleList = new ArrayList<>();
        mTitleList.add("评论");
        mTitleList.add("赞");

        // The pager takes its page count from mTitleList (two), so the fragment list and title
        // list must stay the same length.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        sheQuTabAdapter = new SheQuTabAdapter(getSupportFragmentManager(), fragmentList, mTitleList);
        mSheQuVp.setAdapter(sheQuTabAdapter);

        //将ViewPager与TabLayout绑定
        mTabLayout.setupWithViewPager(mSheQuVp);
        // A limit of 3 is more than the two pages, so both fragments stay alive and can answer the
        // refresh callbacks even when not visible.
        mSheQuVp.setOffscreenPageLimit(3);

        mSheQuVp.setCurrentItem(0);
    }

    /**
     * Fixed-page adapter that returns the same fragment instances passed in; getCount uses the
     * titles list, so the two lists are read by the same index.
     */
    class SheQuTabAdapter extends FragmentPagerAdapter {

        private List<String> mTitleList;
        private List<Fragment> mFragmentList;

        public SheQuTabAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
            super(fm);
            this.mTitleList = titleList;
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

    }


    /**
     * Tab 0 shows the comment count and tab 1 the praise count, each formatted by
     * CommunityUtils.fixNumber.
     */
    private void refreshTablayout(int commentCount, int zanCount) {
        mTabLayout.getTabAt(0).setText("评论" + CommunityUtils.fixNumber(commentCount));
        mTabLayout.getTabAt(1).setText("赞" + CommunityUtils.fixNumber(zanCount));
    }

    public void endRefreshing() {
        mRefreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        mRefreshLayout.endLoadingMore();
    }

    @Override
    protected void onChildTitleChanged(Activity childActivity, CharSequence title) {

        super.onChildTitleChanged(childActivity, title);
    }

    /**
     * Called from dianzan's success callback. It tells listeners to reload praises and bumps the
     * local count, so a count of 9 becomes 10 on tab 1 without a reload.
     */
    @Override
    public void addPraiseCount() {
        EventBus.getDefault().post(EventAction.REFRESH_PRAISE_LIST);
        hasPraised = true;
        mPraiseCount++;
        mTabLayout.getTabAt(1).setText("赞" + CommunityUtils.fixNumber(mPraiseCount));
    }

    @Override
    public void deleted() {
        isDeleted = true;
        EventBus.getDefault().post(new CommunityDeleteEvent(mTrendId));
        mRefreshLayout.setVisibility(View.INVISIBLE);
        mSheQuVp.setVisibility(View.GONE);

        mPingRl.setOnClickListener(null);
        mZanRl.setOnClickListener(null);
        BannerTips.show(this, "动态不存在或已被删除", 4);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The counts posted here are the local ones, after every increment and decrement made on
        // this screen.
        if (isRefreshOuntList) {
            EventBus.getDefault().post(new CommunityDetailsEvent(mCommentCount, mPraiseCount, mTrendId));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only DELETE_COMMUNITY_COMMENT is handled: it marks a change and lowers the comment count by
     * one, so 5 becomes 4 on tab 0. Other strings are ignored.
     */
    public void onEvent(String event) {
        if (event.equals(EventAction.DELETE_COMMUNITY_COMMENT)) {
            isRefreshOuntList = true;
            mCommentCount--;
            mTabLayout.getTabAt(0).setText("评论" + CommunityUtils.fixNumber(mCommentCount));

        }
    }

    @OnClick(R.id.rl_ping)
    void showShuru() {
        // If VerifyLib.isCompleteData returns false, nothing happens. Otherwise the comment bar is
        // swapped for the input box and the keyboard opens on it; hideShuRu reverses the swap.
        if (VerifyLib.isCompleteData(CommunityDetailsActivity.this)) {

            mPingView.setVisibility(View.GONE);
            mPingkuangView.setVisibility(View.VISIBLE);
            openSoftInput(mShuRuEdt);
        }

    }

    @OnClick(R.id.btn_send)
    void submitComment() {
        // mIsCommit is kept by the text watcher, so empty or over-long text is never sent.
        // Clearing the box and hiding the input are left to the presenter's callbacks.
        if (mIsCommit) {
            mCommunityDetailsPresenter.submitComment(mShuRuEdt.getText().toString());
        }
    }

    @OnClick(R.id.rl_zan)
    void dianzan() {
        if (VerifyLib.isCompleteData(CommunityDetailsActivity.this)) {
            // A trend is praised at most once. The icon switches at once and back on an error, but
            // hasPraised and the count change only in onSuccess.
            if (!hasPraised) {
                // The current icon, color and text are saved before the request so that onError
                // can put them back exactly as they were.
                final Drawable[] oldDrawables = mZanTextView.getCompoundDrawables();
                final ColorStateList oldColors = mZanTextView.getTextColors();
                final CharSequence oldText = mZanTextView.getText();
                HiPartyApi.praiseTrend(new ApiCallback<BaseResult>(CommunityDetailsActivity.this, ApiCallback.ErrorConsumeType.HANDLE_AND_POP, true) {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        isRefreshOuntList = true;
                        addPraiseCount();
                    }

                    @Override
                    public void onError(String errorMessage, String code) {
                        super.onError(errorMessage, code);
                        mZanTextView.setCompoundDrawables(oldDrawables[0], oldDrawables[1], oldDrawables[2], oldDrawables[3]);
                        mZanTextView.setTextColor(oldColors);
                        mZanTextView.setText(oldText);
                    }

                }, mTrendId);
                // The praised look is applied right after the request is issued, without waiting
                // for its result.
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_yizan);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mZanTextView.setCompoundDrawables(drawable, null, null, null);
                mZanTextView.setTextColor(getResources().getColor(R.color.zan_color));
                mZanTextView.setText("已赞");
            }
        }
    }

    @OnClick(R.id.tv_barName)
    void toBarList() {
        // Uses barId and barName stored by showTrendInfo; when there is no bar name the label is
        // GONE and cannot be tapped.
        Intent intent = new Intent(this, CommunityTopicalActivity.class);
        intent.putExtra("bar_community", true);
        intent.putExtra("barId", barId);
        intent.putExtra("TOPICNAME", barName);
        startActivity(intent);
    }

    @Override
    public void hideShuRu() {
        mPingView.setVisibility(View.VISIBLE);
        mPingkuangView.setVisibility(View.GONE);
    }

    @Override
    public void clearShuRu() {
        mShuRuEdt.setText("");
    }

    @Override
    public void addCommentCount(int commentCount) {
        mCommentCount++;
        mTabLayout.getTabAt(0).setText("评论" + CommunityUtils.fixNumber(mCommentCount));
    }

    @Override
    public void hideSoft() {
        //隐藏软键盘
        View v = getCurrentFocus();

        // The focused view's window token is what InputMethodManager needs to close the keyboard;
        // hideSoftInput also restores the comment bar.
        hideSoftInput(v.getWindowToken());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super afterwards, so the
        // tapped view still gets the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its box.
     * The box runs from the field's left edge to the screen width, and from its top to top plus
     * height. Example: a field at (40, 1500) with height 100 on a 1080-pixel-wide screen; a touch
     * at (500, 1550) is inside and returns false, and a touch at (500, 1400) is outside and
     * returns true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        boolean shouldHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {100, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = CommonMethod.getWidthPixels(this);

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                shouldHide = false;
            } else {
                shouldHide = true;
            }
        }
        return shouldHide;
    }

    private void hideSoftInput(IBinder token) {
        // A null token does nothing; otherwise the keyboard is hidden and hideShuRu brings back
        // the comment bar.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            hideShuRu();
        }
    }
}
