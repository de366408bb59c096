/*
 * Shows the space of the user whose id arrives in EXTRA_USER_ID, and compares it with the stored
 * user id to tell one's own space from another's. loadUserInfo fetches the header data; its first
 * answer builds the three tab fragments, and showTab swaps them in one container by hiding and
 * showing. The profile tab hands its detail answer back through setUserDetailInfoResult, and the
 * edit menu needs both answers. A successful edit reloads the header and the profile. Liking calls
 * addFriend, marks the header as liked, posts a UserLikeEvent and sets RESULT_OK for the caller.
 */
package com.zalrerix.hiparty.module.space;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.AddFriendResult;
import com.zalrerix.hiparty.entity.result.GetPhotoListResult;
import com.zalrerix.hiparty.entity.result.UserDetailInfoResult;
import com.zalrerix.hiparty.entity.result.UserInfoForSpaceResult;
import com.zalrerix.hiparty.module.chat.LikeMeListActivity;
import com.zalrerix.hiparty.module.shop.GiftActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import io.rong.imlib.model.Conversation;

/**
 * A user's space: a header (avatar, nickname, signature) over three tabs, the profile, the photos
 * and the trends. One's own space offers editing; another's offers more settings, a like and a
 * gift.
 */
public class SpaceActivity extends BaseActivity implements PhotoListFragment.PhotoListLoader, View.OnClickListener {

    public static final String EXTRA_USER_ID = "com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID";
    /**
     * Optional; when it is non-zero it is sent with addFriend.
     */
    public static final String EXTRA_SERIALIZA_ID = "com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_SERIALIZA_ID";
    /**
     * Request code for SpaceEditActivity, checked in onActivityResult.
     */
    private static final int EDIT_REQUEST = 1;

    /**
     * 0 when the extra is missing.
     */
    private long userId;
    private boolean isSelf;
    /**
     * Null until the first answer; the edit menu and the like callback check it before use.
     */
    private UserInfoForSpaceResult.Result mUserInfo;
    /**
     * Set only by the profile tab; until then the edit menu does nothing.
     */
    private UserDetailInfoResult.Result mDetailInfo;

    private ImageView mHeadImage;
    private TextView mNickNameTv;
    private TextView mSignTv;
    private TextView mLikeBtn;
    /**
     * Parallel to mFragments: index 0 is the profile, 1 the photos and 2 the trends.
     */
    private TextView[] mTabs;
    private Fragment[] mFragments;
    /**
     * Also kept apart from mFragments so showTab and onActivityResult can call it directly.
     */
    private SpaceInfoFragment mInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs get their user through setters, so they are built again from the intent
        // rather than restored from saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_space);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // Compares with the id stored for the signed-in user.
        isSelf = userId == UserPrefs.get(this).getUserId();
        setTitle(isSelf ? "我的空间" : "TA的空间", true);

        mHeadImage = (ImageView) findViewById(R.id.iv_space_head);
        mNickNameTv = (TextView) findViewById(R.id.tv_space_nick_name);
        mSignTv = (TextView) findViewById(R.id.tv_space_sign);
        mLikeBtn = (TextView) findViewById(R.id.btn_space_like);
        mTabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_info),
                (TextView) findViewById(R.id.tv_tab_photo), (TextView) findViewById(R.id.tv_tab_trend)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mLikeBtn.setOnClickListener(this);
        findViewById(R.id.btn_space_gift).setOnClickListener(this);
        // The like and gift bar only appears on another user's space.
        findViewById(R.id.ll_space_action).setVisibility(isSelf ? View.GONE : View.VISIBLE);

        // The tabs wait for this answer, because the profile tab needs the user's sex.
        loadUserInfo();
    }

    private void loadUserInfo() {
        HiPartyApi.getUserInfoForSpace(new ApiCallback<UserInfoForSpaceResult>(this) {
            @Override
            public void onSuccess(UserInfoForSpaceResult result) {
                mUserInfo = result.result;
                // The header is refreshed on every answer, including the reload after an edit.
                updateHeader();
                // Tabs are built only once, so a reload after an edit keeps the existing
                // fragments.
                if (mFragments == null) {
                    initTabs();
                }
            }
        }, userId);
    }

    private void updateHeader() {
        mNickNameTv.setText(mUserInfo.nickName);
        mSignTv.setText(mUserInfo.personalitySign);
        if (TextUtils.isEmpty(mUserInfo.avatar)) {
            mHeadImage.setImageResource(R.mipmap.morentouxiang);
        } else {
            Picasso.with(this).load(mUserInfo.avatar).placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang).tag(App.getInstance()).into(mHeadImage);
        }
        // A likeState of 0 means not yet liked; any other value shows the liked text and disables
        // the button.
        mLikeBtn.setText(mUserInfo.likeState == 0 ? R.string.space_like : R.string.space_liked);
        mLikeBtn.setEnabled(mUserInfo.likeState == 0);
    }

    private void initTabs() {
        mInfoFragment = new SpaceInfoFragment();
        mInfoFragment.setUserInfo(userId, isSelf, mUserInfo.sex);
        PhotoListFragment photoListFragment = new PhotoListFragment();
        photoListFragment.setUserPhotoInfo(userId, isSelf);
        // The photo tab asks this activity for pages through load().
        photoListFragment.setPhotoListLoader(this);
        mFragments = new Fragment[]{mInfoFragment, photoListFragment, new TrendListByUserFragment(userId, isSelf)};
        showTab(0);
    }

    private void showTab(int index) {
        // Tab taps before the first answer are ignored.
        if (mFragments == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            mTabs[i].setSelected(i == index);
            if (i != index) {
                // Only added fragments can be hidden. A tab is added on its first selection and
                // later shown or hidden, which keeps its state. For example, the first tap on
                // photos hides the profile, adds photos and skips trends, which was never added.
                if (mFragments[i].isAdded()) {
                    transaction.hide(mFragments[i]);
                }
            } else if (mFragments[i].isAdded()) {
                transaction.show(mFragments[i]);
            } else {
                transaction.add(R.id.fl_space_content, mFragments[i]);
            }
        }
        // Allows committing after the state has been saved, for example when the first answer
        // arrives in the background, without an exception.
        transaction.commitAllowingStateLoss();
        if (index == 0) {
            // The profile animation replays each time that tab is selected.
            mInfoFragment.playInfoGraphViewAni();
        }
    }

    /**
     * The profile tab hands its answer here; the edit screen starts from it.
     */
    public void setUserDetailInfoResult(UserDetailInfoResult userDetailInfoResult) {
        mDetailInfo = userDetailInfoResult.result;
    }

    @Override
    public void load(int pageIndex, int pageSize, final PhotoListFragment fragment) {
        HiPartyApi.getPhotoList(new ApiCallback<GetPhotoListResult>(this) {
            @Override
            public void onSuccess(GetPhotoListResult result) {
                // If the photo tab's view is gone, the page is dropped.
                if (fragment.getView() != null) {
                    fragment.setPhotoList(result.result.photoList);
                }
            }
        }, userId, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_info:
                showTab(0);
                break;
            case R.id.tv_tab_photo:
                showTab(1);
                break;
            case R.id.tv_tab_trend:
                showTab(2);
                break;
            case R.id.btn_space_like:
                likeUser();
                break;
            case R.id.btn_space_gift:
                Intent giftIntent = new Intent(this, GiftActivity.class);
                // The gift screen takes the user id as a String.
                giftIntent.putExtra(GiftActivity.SEND_GIFT_USER_ID, String.valueOf(userId));
                // Passes on the caller's conversationType, defaulting to a private conversation.
                giftIntent.putExtra("conversationType", getIntent().getIntExtra("conversationType",
                        Conversation.ConversationType.PRIVATE.getValue()));
                startActivity(giftIntent);
                break;
        }
    }

    private void likeUser() {
        ApiCallback<AddFriendResult> callback = new ApiCallback<AddFriendResult>(this) {
            @Override
            public void onSuccess(AddFriendResult result) {
                if (mUserInfo != null) {
                    // Updates the local copy rather than fetching again, so the button turns to
                    // liked at once.
                    mUserInfo.likeState = 1;
                    updateHeader();
                }
                // Tells other screens that this user was liked.
                EventBus.getDefault().post(new UserLikeEvent(userId));
                // A caller that started this screen for a result can read SUCCESS_ADD_FRIEND.
                setResult(RESULT_OK, new Intent().putExtra(LikeMeListActivity.SUCCESS_ADD_FRIEND, true));
            }
        };
        // 0 means no serial id was given, so the call without it is used; both calls pass the same
        // fixed 2.
        long serialId = getIntent().getLongExtra(EXTRA_SERIALIZA_ID, 0);
        if (serialId != 0) {
            HiPartyApi.addFriend(callback, userId, 2, serialId);
        } else {
            HiPartyApi.addFriend(callback, userId, 2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_space, menu);
        // Edit appears only on one's own space, and more only on another's.
        menu.findItem(R.id.action_space_edit).setVisible(isSelf);
        menu.findItem(R.id.action_space_more).setVisible(!isSelf);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_space_edit) {
            // Until both answers have arrived the tap is consumed but does nothing.
            if (mUserInfo != null && mDetailInfo != null) {
                // The header fields come from mUserInfo; birthday, city and tags come from
                // mDetailInfo.
                InfoEditObj infoEditObj = new InfoEditObj();
                infoEditObj.avatar = mUserInfo.avatar;
                infoEditObj.nickName = mUserInfo.nickName;
                infoEditObj.sex = mUserInfo.sex;
                infoEditObj.birthday = mDetailInfo.birthday;
                infoEditObj.personalitySign = mUserInfo.personalitySign;
                infoEditObj.cityId = mDetailInfo.cityId;
                infoEditObj.cityName = mDetailInfo.cityName;
                infoEditObj.tags = mDetailInfo.tags;
                Intent intent = new Intent(this, SpaceEditActivity.class);
                intent.putExtra(SpaceEditActivity.SPACE_EDIT_PARAM, infoEditObj);
                startActivityForResult(intent, EDIT_REQUEST);
            }
            return true;
        } else if (item.getItemId() == R.id.action_space_more) {
            Intent intent = new Intent(this, SpaceSettingActivity.class);
            intent.putExtra(SpaceSettingActivity.EXTRA_USER_ID, userId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only a RESULT_OK from the edit screen triggers a reload.
        if (reqCode == EDIT_REQUEST && resCode == RESULT_OK) {
            // mFragments is already set, so this refreshes the header without rebuilding the tabs.
            loadUserInfo();
            if (mInfoFragment != null) {
                mInfoFragment.reload();
            }
        }
    }
}
