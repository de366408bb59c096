/*
 * Hosts the message screen: a two-tab view with a conversation list and a friends list, plus a
 * popup menu for group chat, visit card, adding friends and QR scanning. onCreate reads cached
 * friends and groups from two SqlInfoDao tables and asks SaveFriendResult to load friends.
 * SaveFriendResult reports back through MHandler: the first result builds the tabs in updateView,
 * and later results push fresh lists into both fragments. A push broadcast and returns from
 * started screens go through msgHandler or onActivityResult, which reread the tables and update
 * the fragments and the shared lists in ReceiveRongDataHandler.
 */
package com.zalrerix.hiparty.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.UMengCount;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.TabView;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.module.main.setting.MeVisitCardActivity;
import com.zalrerix.hiparty.module.main.setting.MipcaActivityCapture;
import com.zalrerix.hiparty.module.shop.adpter.TabBaseFragment;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.util.VerifyLib;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 改界面接受聊天消息页面和通讯好友页面
 */
public class ConversationListActivity extends BaseActivity {

    @InjectView(R.id.tab_view_message)
    TabView tabViewMessage;//标签控件

    @InjectView(R.id.popup_menu)
    LinearLayout popupMenu;//右侧一个小图标的显示/隐藏

    private ConversationFragment conversationFragment;

    private FriendsFragment friendsFragment;

    /**
     * Several of these codes share values with the constants below: SEND_GROUP_FRIEND_DATA and
     * SELECTFRIENDACTIVITY are both 7, FRIEND_CONVERSATION and CONVERSATIONACTIVITY are both 2,
     * and REMARK_FRIEND and REMARKFRIENDACTIVITY are both 3. onActivityResult therefore handles
     * each pair in one branch.
     */
    public final int MESSAGE_CONVERSATION = 1;
    public final int FRIEND_CONVERSATION = 2;
    public final int REMARK_FRIEND = 3;
    public final int SYSTEM_MESSAGE = 6;
    public final int FRESH_CONVERSATION = 5;
    public final int SEND_GROUP_FRIEND_DATA = 7;
    public final int SEND_GROUP_QR_CODE = 15;
    // Request codes FriendsFragment starts its screens with (as HaoYouFragment does).
    public final int ADDFRIENDACTIVITY = 21;
    public final int LIKEMELISTACTIVITY = 20;
    public final int SELECTFRIENDACTIVITY = 7;
    public final int CONVERSATIONACTIVITY = 2;
    public final int REMARKFRIENDACTIVITY = 3;

    /**
     * Blank finals set in the constructor to 20 and 21, the same values as LIKEMELISTACTIVITY and
     * ADDFRIENDACTIVITY.
     */
    public final int LIKE_ME;
    public final int ADD_FRIEND;

    private UserPrefs userPrefs;
    private SqlInfoDao groupListSqlDao;

    /**
     * Tab pages in insertion order: index 0 is the conversation fragment and index 1 is the
     * friends fragment, which is why the page-move callback, showDot and hideDot use 0 and 1.
     */
    private ArrayList<TabBaseFragment> baseFragments = new ArrayList<TabBaseFragment>();
    private List<Integer> colors = new ArrayList<Integer>();//标签栏的颜色集合
    private List<Integer> iconIdMessage = new ArrayList<Integer>();//标签图片
    private List<Integer> iconIdFriend = new ArrayList<Integer>();//关注中的标签

    private SqlInfoDao sqlInfoDao;

    private List<FriendResult.Friend> friendLists = new ArrayList<FriendResult.Friend>();//所有的好友
    private List<FriendResult.GroupFriend> groupFriends = new ArrayList<>();//所有的群组

    private MHandler mHandler;
    private SaveFriendResult saveFriendResult;
    private RongIMClient rongIMClient;

    /**
     * updateView clears this first, so the load results in msgHandler build the tabs once and
     * later results only refresh them.
     */
    private boolean FIRST_PAGE_FLAG = true;//第一次打开界面控制标志量

    /**
     * Group id of the last push broadcast; it is reset to an empty string on every delivered
     * broadcast and read by the FRESH_CONVERSATION case.
     */
    private String groupId;

    //新消息推送广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any delivered broadcast clears groupId. Only the push action fills it and posts
            // FRESH_CONVERSATION to mHandler, which does the refresh when the message is handled.
            String action = intent.getAction();
            groupId = "";
            if (action.equals("com.get.message.push")) {
                groupId = intent.getStringExtra(RongMessageNotification.GROUP_ID);
                mHandler.sendEmptyMessage(FRESH_CONVERSATION);
            }
        }
    };

    public ConversationListActivity() {
        LIKE_ME = 20;
        ADD_FRIEND = 21;
    }

    @Override
    protected void onDestroy() {
        //清除对应的父对象
        conversationFragment = null;
        friendsFragment = null;
        baseFragments.clear();
        try {
            unregisterReceiver(mBroadcastReceiver);//注销广播
        } catch (IllegalArgumentException e) {
            // onCreate stopped before the receiver was registered
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including a failing table read, finishes the activity
        // instead of leaving a half-built page.
        try {
            super.onCreate(savedInstanceState);
            //初始化数据库对象，用来操作数据库
            sqlInfoDao = new SqlInfoDao(this, "friendList");
            groupListSqlDao = new SqlInfoDao(this, "groupLsit");
            setContentView(R.layout.activity_conversation_list);
            ButterKnife.inject(this);
            //标题栏设置
            setTitle(R.string.title_message, true, true);
            setRightIcon(R.mipmap.more_pressed);
            userPrefs = UserPrefs.get(this);
            // MHandler must exist before SaveFriendResult, which takes it to report load results
            // back to msgHandler.
            mHandler = new MHandler(this);
            saveFriendResult = new SaveFriendResult(mHandler, this);//保存好友信息
            sqlInfoDao = new SqlInfoDao(this, "friendList");//数据库存储
            groupListSqlDao = new SqlInfoDao(this, "groupLsit");
            //获取所有的群和所有的好友
            groupFriends = groupListSqlDao.getAll(FriendResult.GroupFriend.class);
            friendLists = sqlInfoDao.getAll(FriendResult.Friend.class);
            rongIMClient = RongIM.getInstance().getRongIMClient();
            // Without a client no load is started here, so no load result from this call reaches
            // mHandler and the tabs wait for one.
            if (rongIMClient != null)
                saveFriendResult.loadFriends();//融云即时通信系统加载好友信息重新封装
            registerBroadcastReceiver();//注册消息广播
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 发起群聊列表
     */
    @OnClick(R.id.ll_start_group_chat)
    void openGroupChat() {
        //关闭按钮编辑
        togglePopupMenu();
        //转入选择朋友和群组的界面
        Intent intent = new Intent(this, SelectFriendActivity.class);
        // Type "5" goes to SelectFriendActivity. Its return comes back under
        // SEND_GROUP_FRIEND_DATA, which rereads both tables.
        intent.putExtra(SelectFriendActivity.SELECT_TYPE,"5");
        startActivityForResult(intent, SEND_GROUP_FRIEND_DATA);
    }

    @OnClick(R.id.ll_visit_card)
    void openVisitCardActivity() {
        //关闭控制编辑界面
        togglePopupMenu();
        // VerifyLib.isCompleteData gates the three profile-dependent actions. When it returns
        // false nothing opens, but the menu has already been closed.
        if (VerifyLib.isCompleteData(this)) {
            //转入myVisitCard界面
            Intent intent = new Intent(this, MeVisitCardActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_add_friend)
    void openAddFriendActivity() {
        //关闭控制编辑界面
        togglePopupMenu();
        //如果改用户信息不完全则每部执行下次操作，否则执行下一步
        if (VerifyLib.isCompleteData(this)) {
            Intent intent = new Intent(this, AddFriendActivity.class);
            // Uses SEND_GROUP_FRIEND_DATA as its request code, so this return is handled by the
            // same reread branch as group chat, not by the ADD_FRIEND branch.
            startActivityForResult(intent, SEND_GROUP_FRIEND_DATA);
        }
    }

    @OnClick(R.id.ll_qr_code)
    void openScanQRCodeActivity() {
        togglePopupMenu();//关闭编辑页面
        //用户未完成注册则中断操作
        if (VerifyLib.isCompleteData(this)) {
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            intent.putExtra(MipcaActivityCapture.EXTRA_FROM,
                    MipcaActivityCapture.EXTRA_FROM_CHAT);
            // Only a RESULT_OK return under SEND_GROUP_QR_CODE reloads friends and switches to the
            // conversation tab.
            startActivityForResult(intent, SEND_GROUP_QR_CODE);
        }
    }

    /**
     * 切换右上角弹出菜单的显示/隐藏
     */
    @OnClick(R.id.popup_menu)
    void togglePopupMenu() {
        // Flips only between GONE and VISIBLE; a view set to INVISIBLE elsewhere is left
        // unchanged. Each menu row calls this first, so tapping a row closes the menu it sits in.
        if (popupMenu.getVisibility() == View.GONE) {
            popupMenu.setVisibility(View.VISIBLE);
        } else if (popupMenu.getVisibility() == View.VISIBLE) {
            popupMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The right title icon set in onCreate toggles the same menu; the super call still
            // runs afterwards.
            case R.id.right_first:
                //右侧按钮打开编辑
                togglePopupMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds both tab pages from the current friendLists and groupFriends and hands them to
     * tabViewMessage. It appends to iconIdMessage, iconIdFriend, colors and baseFragments rather
     * than replacing them, so it must run once. Clearing FIRST_PAGE_FLAG first keeps msgHandler
     * from calling it again.
     */
    public void updateView() {
        FIRST_PAGE_FLAG = false;

        conversationFragment = new ConversationFragment();
        friendsFragment = new FriendsFragment();

        iconIdMessage.add(R.mipmap.massage_select);
        iconIdMessage.add(R.mipmap.massage_selected);
        // Seeds the shared friend list in ReceiveRongDataHandler with the same friends the
        // fragments show.
        ReceiveRongDataHandler.allFriends.clear();
        ReceiveRongDataHandler.allFriends.addAll(friendLists);
        conversationFragment.setFriendLists(friendLists);
        conversationFragment.setGroupFriends(groupFriends);
        // Both fragments share this one two-entry colors list and the same text size of 14.
        colors.add(getResources().getColor(R.color.gray_c));
        colors.add(getResources().getColor(R.color.black_1));
        conversationFragment.colors = colors;
        conversationFragment.size = 14;
        conversationFragment.inconIds = iconIdMessage;
        conversationFragment.titleValue = getString(R.string.message);
        iconIdFriend.add(R.mipmap.friends_select);
        iconIdFriend.add(R.mipmap.friends_selected);
        friendsFragment.setFriendList(friendLists, false);
        friendsFragment.colors = colors;
        friendsFragment.size = 14;
        friendsFragment.inconIds = iconIdFriend;
        friendsFragment.titleValue = getString(R.string.frineds);
        tabViewMessage.setVisibility(View.VISIBLE);
        tabViewMessage.setMoveViewVisable(View.GONE);
        tabViewMessage.setTabViewTitleColor(R.color.black_4);
        baseFragments.add(conversationFragment);
        baseFragments.add(friendsFragment);
        // baseFragments is passed in the order the fragments were added, which puts conversations
        // at index 0.
        tabViewMessage.setPageView(getSupportFragmentManager(), baseFragments);
        tabViewMessage.setTitleItemColor(getResources().getColor(R.color.black_2));
        tabViewMessage.tab_view_title.getBackground().setAlpha(150);
        tabViewMessage.setBottomView();

        tabViewMessage.setViewPageMove(new TabView.ViewPageMove() {

            @Override
            public void getViewPageMove(int i) {
                // Page 0 sets the title for messages; any other index sets it for friends.
                if (i == 0) {
                    setTitle("MESSAGE", true);
                } else {
                    setTitle("FRIENDS", true);
                }
            }
        });

        // Marks tab 1, the friends tab; a LIKEMELISTACTIVITY return hides the dot.
        if (SaveFriendResult.unTreatedLoveCount != 0) {
            tabViewMessage.showDot(1);
        }
    }

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.get.message.push");
        // Registered with Config.BROADCAST_PERMISSION, so only senders that hold that permission
        // reach mBroadcastReceiver.
        registerReceiver(mBroadcastReceiver, myIntentFilter, Config.BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UMengCount.MessageListPage); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengCount.MessageListPage);//统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
        MobclickAgent.onPause(this);//统计时长
    }

    /**
     * Holds the activity weakly, so queued messages from SaveFriendResult or the receiver don't
     * keep a destroyed activity in memory. Once the activity is collected, messages are dropped.
     */
    public static class MHandler extends Handler {
        private WeakReference<ConversationListActivity> activityWeakReference;

        public MHandler(ConversationListActivity conversationListActivity) {
            activityWeakReference = new WeakReference<>(conversationListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().msgHandler(msg);
            }
        }
    }

    /**
     * Linear scan of groupFriends by group id. The caller must pass a non-null id, as msgHandler
     * does after its isEmpty check.
     */
    private boolean isGroupFriend(String groupId){
        boolean IS_GROUP_FRIEND = false;
        for(int i=0;i<groupFriends.size();i++){
            if(groupId.equals(groupFriends.get(i).getGroupId())){
                IS_GROUP_FRIEND = true;
                break;
            }
        }
        return IS_GROUP_FRIEND;
    }

    private void msgHandler(Message msg) {

        switch (msg.what) {
            case FRESH_CONVERSATION:
                // Ignored until updateView has created the fragments.
                if (conversationFragment == null) {
                    break;
                }
                //当新的群消息产生的时候先遍历群列表，如果没有该群就手动加载
                if (!TextUtils.isEmpty(groupId) && !isGroupFriend(groupId)) {
                    getGroupList();
                    conversationFragment.setGroupFriends(groupFriends);
                }
                conversationFragment.changeConversationGroup("");
                break;
            //以下为SaveFriendResult回传的好友加载状态
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
                // After a successful load both tables are reread. The first result builds the
                // tabs; later results refresh the fragments through setChangeFriends, which reads
                // the tables once more.
                getFiendList();
                getGroupList();
                if (FIRST_PAGE_FLAG) {
                    updateView();
                } else if (conversationFragment != null && friendsFragment != null) {
                    setChangeFriends(true);
                }
                break;
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
                // On error the tabs are still built once, from the lists read in onCreate.
                if (FIRST_PAGE_FLAG) {
                    updateView();
                }
                break;
            // The same applies when the load reports no data: the cached lists from onCreate are
            // shown.
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                if (FIRST_PAGE_FLAG) {
                    updateView();
                }
                break;
        }
    }

    private void getFiendList() {
        // On a read failure the previous friendLists is kept.
        try {
            friendLists = sqlInfoDao.getAll(FriendResult.Friend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getGroupList() {
        // On a read failure the previous groupFriends is kept.
        try {
            groupFriends = groupListSqlDao.getAll(FriendResult.GroupFriend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChangeFriends(boolean CHANGE_FLAG) {
        // Does nothing when passed false. When true, it rereads both tables and pushes them to
        // both fragments and to the static lists in ReceiveRongDataHandler. Both fragments must
        // already exist, so msgHandler checks for them and onActivityResult calls this only after
        // its own null check.
        if (CHANGE_FLAG) {
            getFiendList();
            getGroupList();
            conversationFragment.setGroupFriends(groupFriends);
            conversationFragment.setFriendLists(friendLists);
            ReceiveRongDataHandler.allFriends.clear();
            ReceiveRongDataHandler.allFriends.addAll(friendLists);
            ReceiveRongDataHandler.groupFriends.clear();
            ReceiveRongDataHandler.groupFriends.addAll(groupFriends);
            friendsFragment.setFriendList(friendLists, true);
            conversationFragment.changeConversationGroup("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below uses the fragments, so a result that arrives before updateView has
        // built them finishes the activity.
        if(conversationFragment==null||friendsFragment==null) {
            finish();
            return;
        }
        if (requestCode == MESSAGE_CONVERSATION
                || requestCode == FRIEND_CONVERSATION
                || requestCode == SEND_GROUP_FRIEND_DATA) {
            // A pending group rename forces a full reload through SaveFriendResult. The flag is
            // cleared and saved first so the reload happens once.
            if (userPrefs.getGroupNameUpdate()) {
                userPrefs.setGroupNameUpdate(false);
                userPrefs.save();
                saveFriendResult.loadFriends();
            } else {
                String targetId = "";
                boolean delete = false;
                // With no data, targetId stays empty and delete stays false, so only the tables
                // are reread and the conversation list is refreshed.
                if (data != null) {
                    targetId = data.getStringExtra("targetId");
                    delete = data.getBooleanExtra("delete", false);
                }
                getFiendList();
                getGroupList();

                conversationFragment.setGroupFriends(groupFriends);
                conversationFragment.setFriendLists(friendLists);

                // The friends tab is rebuilt only after a successful report, whose flag is
                // consumed here, or after a delete.
                if (userPrefs.getReportSuccess()) {
                    userPrefs.setReportSuccess(false);
                    userPrefs.save();
                    friendsFragment.setFriendList(friendLists, true);
                } else if (delete) {
                    friendsFragment.setFriendList(friendLists, true);
                }

                conversationFragment.changeConversationGroup(targetId);
            }
        } else if (requestCode == REMARK_FRIEND && resultCode == RESULT_OK) {
            //重新获取朋友信息
            saveFriendResult.loadFriends();
        } else if (requestCode == SYSTEM_MESSAGE ) {
            // SystemMessageActivity.ADD_FRIEND is a static flag consumed here: when it is set,
            // friends are reloaded and the flag is reset to false.
            if(SystemMessageActivity.ADD_FRIEND){
                SystemMessageActivity.ADD_FRIEND = false;
                saveFriendResult.loadFriends();
            }else {
                conversationFragment.changeConversationGroup("1000");
            }
        } else if (requestCode == SEND_GROUP_QR_CODE && resultCode == RESULT_OK) {
            // Starts a reload and also refreshes at once from the tables, after showing tab 0.
            saveFriendResult.loadFriends();
            tabViewMessage.setCurrentItem(0);
            setChangeFriends(true);
        } else if (requestCode == LIKEMELISTACTIVITY) {
            // Example: with the count at 3 and IS_ADD_FRIEND false, the count becomes 0, the dot
            // is hidden and the adapter is refreshed; with the count at 0, nothing changes. When
            // IS_ADD_FRIEND is true, a reload is started as well.
            if (data != null) {
                boolean IS_ADD_FRIEND = data.getBooleanExtra("IS_ADD_FRIEND", false);
                if (IS_ADD_FRIEND) {
                    SaveFriendResult.unTreatedLoveCount = 0;
                    tabViewMessage.hideDot(1);
                    saveFriendResult.loadFriends();
                } else {
                    if (SaveFriendResult.unTreatedLoveCount != 0) {
                        SaveFriendResult.unTreatedLoveCount = 0;
                        tabViewMessage.hideDot(1);
                        friendsFragment.friendAdpterChange();
                    }
                }
            } else {
                // Without data the dot is always hidden, and the adapter refreshes only when the
                // count was non-zero.
                tabViewMessage.hideDot(1);
                if (SaveFriendResult.unTreatedLoveCount != 0) {
                    SaveFriendResult.unTreatedLoveCount = 0;
                    friendsFragment.friendAdpterChange();
                }
            }

        } else if (requestCode == ADD_FRIEND && resultCode == RESULT_OK) {
            // Screens started with 21 that return RESULT_OK trigger a reload. The menu's
            // add-friend screen uses 7 and does not reach this branch.
            saveFriendResult.loadFriends();
        }
    }
}
