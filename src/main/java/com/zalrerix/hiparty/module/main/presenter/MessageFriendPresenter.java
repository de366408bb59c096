/*
 * Keeps the friend and group lists behind the main screen's message and friend tabs in step with
 * the local cache and with SaveFriendResult's loads. Cached lists are read from two SqlInfoDao
 * tables and handed to XiaoXiFragment, HaoYouFragment and the static lists in
 * ReceiveRongDataHandler, while the friends tab red dot follows
 * SaveFriendResult.unTreatedLoveCount. SaveFriendResult.loadFriends reports its outcome through
 * MHandler to msgHandler; the first report connects to Rong IM with the stored token, and a
 * successful connection recounts unread messages. onActivityResult and onRevice decide, per
 * returning screen or broadcast, whether to reload, reread the cache or refresh a conversation
 * group.
 */
package com.zalrerix.hiparty.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.SystemMessageActivity;
import com.zalrerix.hiparty.module.chat.UnReadMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.chat.service.RongConnect;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.module.main.HaoYouFragment;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.main.XiaoXiFragment;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageFriendPresenter {
    public static final int MESSAGE_CONVERSATION = 1;//消息和会话全部加载
    public static final int FRIEND_CONVERSATION = 2;//好友聊天会话加载
    public static final int REMARK_FRIEND = 3;
    public static final int FRESH_CONVERSATION = 5;
    public static final int SYSTEM_MESSAGE = 6;
    public static final int SEND_GROUP_FRIEND_DATA = 7;
    public static final int SEND_GROUP_QR_CODE = 15;
    public static final int LIKE_ME = 20;
    public static final int ADD_FRIEND = 21;
    /**
     * True until updateView first runs; it decides whether a friend-load result makes the one-time
     * Rong connection or takes the setChangeFriends path.
     */
    private boolean FIRST_PAGE_FLAG = true;
    private MainFrameActivity frameActivity;
    private UserPrefs userPrefs;
    private SqlInfoDao sqlInfoDao;//朋友列表缓存
    private RongConnect rongConnect;
    private SaveFriendResult saveFriendResult;
    /**
     * getAllFriends replaces this list and groupFriends with the lists the DAO returns rather than
     * changing them in place, so the fragments must be handed the new objects after each reread.
     */
    public List<FriendResult.Friend> friendLists = new ArrayList<>();// 好友列表
    private HaoYouFragment haoYouFragment;
    private XiaoXiFragment xiaoXiFragment;
    private TextView tabHaoYOuRedDot;
    public List<FriendResult.GroupFriend> groupFriends = new ArrayList<FriendResult.GroupFriend>();//群聊的二维码
    private SqlInfoDao groupListSqlDao;
    /**
     * Set by onRevice from a push broadcast and read later, when the posted FRESH_CONVERSATION
     * message is handled.
     */
    private String groupId;
    private MHandler mHandler;
    /**
     * Holds the presenter weakly, so a queued message does not keep it reachable; once it is
     * collected, messages are dropped. It runs on the looper of the thread that calls init.
     */
    public static class MHandler extends Handler{
        private WeakReference<MessageFriendPresenter> messageWeakReference;

        public MHandler(MessageFriendPresenter messagePresenter){
            messageWeakReference = new WeakReference<MessageFriendPresenter>(messagePresenter);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(messageWeakReference.get() != null){
                messageWeakReference.get().msgHandler(msg);
            }
        }
    }
    public MessageFriendPresenter(MainFrameActivity mainFrameActivity){
        frameActivity = mainFrameActivity;
        init();
    }
    public void setXiaoXiFragment(XiaoXiFragment xxFragment){
        xiaoXiFragment = xxFragment;
    }
    public void setHaoYouFragment(HaoYouFragment hyFragment){
        haoYouFragment = hyFragment;
    }
    /**
     * The handler must exist before SaveFriendResult, which receives it. The red-dot view is
     * looked up before loadFriends starts, because the result handling sets its visibility.
     */
    public void init(){
        sqlInfoDao = new SqlInfoDao(frameActivity.getApplicationContext(), "friendList");
        groupListSqlDao = new SqlInfoDao(frameActivity.getApplicationContext(), "groupLsit");
        userPrefs = UserPrefs.get(frameActivity);
        mHandler = new MHandler(this);
        saveFriendResult = new SaveFriendResult(mHandler,frameActivity);
       rongConnect = new RongConnect(frameActivity.getApplicationContext(), new LinkRongYun());
        sqlInfoDao = new SqlInfoDao(frameActivity.getApplicationContext(), "friendList");
        groupListSqlDao = new SqlInfoDao(frameActivity.getApplicationContext(), "groupLsit");
        getAllFriends();
        tabHaoYOuRedDot = (TextView) frameActivity.view_hy.findViewById(R.id.tabRedDot);
        saveFriendResult.loadFriends();
    }

    //判断群通知来的数据，数据库中是否有缓存
    private boolean isGroupFriend(String groupId){
        // Linear scan of the cached groups by id; the only caller checks that groupId is not empty
        // first. For example, id "g7" with no cached group "g7" returns false, which triggers a
        // cache reread.
        boolean IS_GROUP_FRIEND = false;
        for (int i = 0; i < groupFriends.size(); i++) {
            if(groupId.equals(groupFriends.get(i).getGroupId()))
            {
                IS_GROUP_FRIEND = true;
                break;
            }
        }


        return IS_GROUP_FRIEND;
    }



    /**
     * Exceptions are printed and swallowed. If the group read throws, neither list changes; if
     * only the friend read throws, groupFriends is new while friendLists keeps its old contents.
     */
    private void getAllFriends() {
        try {
            groupFriends = groupListSqlDao.getAll(FriendResult.GroupFriend.class);
            friendLists = sqlInfoDao.getAll(FriendResult.Friend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 改变好友列表 */
    public void setChangeFriends(boolean CHANGE_FLAG){
       // Passing false does nothing. With true, the cache is reread, then both fragments, the Rong
       // receiver's lists and the red dot are brought up to date in that order.
       if(CHANGE_FLAG) {
           getAllFriends();
           if (xiaoXiFragment != null) {
               xiaoXiFragment.setGroupFriends(groupFriends, frameActivity);/**群通知二维码*/
               xiaoXiFragment.setFriendLists(friendLists, frameActivity);/**好友*/
               xiaoXiFragment.changeConversationGroup("");
           }
           // The static lists are cleared and refilled, not reassigned, so anything holding these
           // list objects sees the new contents.
           ReceiveRongDataHandler.allFriends.clear();
           ReceiveRongDataHandler.allFriends.addAll(friendLists);
           ReceiveRongDataHandler.groupFriends.clear();
           ReceiveRongDataHandler.groupFriends.addAll(groupFriends);
           if (haoYouFragment != null) {
               haoYouFragment.setFriendList(friendLists, true);
           }
           if (SaveFriendResult.unTreatedLoveCount != 0) {//未查看的点赞数量
               tabHaoYOuRedDot.setVisibility(View.VISIBLE);
           } else {
               tabHaoYOuRedDot.setVisibility(View.GONE);
           }

       }
    }
    /**
     * Runs on MHandler's thread. FRESH_CONVERSATION rereads the cache only when the push named a
     * group that is not cached yet. It then refreshes the message fragment with an empty id, or
     * recounts unread messages if there is no message fragment.
     */
    private void msgHandler(Message msg){
        switch (msg.what) {
            case FRESH_CONVERSATION:
                if (!TextUtils.isEmpty(groupId) && !isGroupFriend(groupId)) {
                    getAllFriends();
                    if (xiaoXiFragment != null) {
                        xiaoXiFragment.setGroupFriends(groupFriends, frameActivity);
                    }
                }
                if (xiaoXiFragment != null) {
                    xiaoXiFragment.changeConversationGroup("");
                } else {
                    showUnMunber();
                }
                break;
            // On the first success the fresh cache goes through updateView, which also connects to
            // Rong. On every later success the full setChangeFriends refresh runs instead.
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
                if (FIRST_PAGE_FLAG) {
                    getAllFriends();
                    updateView();
                } else {
                   setChangeFriends(true);
                }
                break;
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            // A failed or empty load still calls updateView the first time, so the Rong connection
            // is made with whatever lists are already cached; later failures change nothing.
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                if (FIRST_PAGE_FLAG) {
                    updateView();
                }
                break;
            default:
                break;

        }


}
    public void showUnMunber() {//未读消息个数计算
        // Hands the current lists to the UnReadMessage singleton before reload, so the unread
        // count is worked out against them.
        UnReadMessage.getInstance(frameActivity).setFriendLists(friendLists);
        UnReadMessage.getInstance(frameActivity).setGroupFriends(groupFriends);
        UnReadMessage.getInstance(frameActivity).reload();
        UnReadMessage.getInstance(frameActivity).getUnreadCount();
    }

    /**
     * Connects only once: the flag is cleared right after the first call. For example, the first
     * load result connects and pushes the lists, and a second call only pushes the lists.
     */
    public void updateView() {

        if (FIRST_PAGE_FLAG) {
            rongConnect.connect(userPrefs.getRongToken());
        }
        FIRST_PAGE_FLAG = false;
        ReceiveRongDataHandler.allFriends.clear();
        ReceiveRongDataHandler.allFriends.addAll(friendLists);
        ReceiveRongDataHandler.groupFriends.clear();
        ReceiveRongDataHandler.groupFriends.addAll(groupFriends);
        if (xiaoXiFragment != null) { // 更新好友
            xiaoXiFragment.setFriendLists(friendLists, frameActivity);
            xiaoXiFragment.setGroupFriends(groupFriends, frameActivity);
        }

        if (SaveFriendResult.unTreatedLoveCount != 0) {//未处理点赞个数
           tabHaoYOuRedDot.setVisibility(View.VISIBLE);//显示红点
        } else {
           tabHaoYOuRedDot.setVisibility(View.GONE);//设为不可见
        }
    }

    /**
     * Request codes are this class's constants; a code not listed here is ignored.
     */
    public void onActivityResult(int reqCode,int resCode,Intent data){
        switch (reqCode) {
            case MESSAGE_CONVERSATION:
            case FRIEND_CONVERSATION:
            case SEND_GROUP_FRIEND_DATA:
                // A pending group-name change is consumed and saved, and a reload is started; the
                // local refresh is skipped and left to the load result's handling.
                if (userPrefs.getGroupNameUpdate()) {
                    userPrefs.setGroupNameUpdate(false);
                    userPrefs.save();
                    saveFriendResult.loadFriends();
                    break;
                }
                // Without result data the id stays empty and delete stays false. With data but no
                // targetId extra, getStringExtra gives null.
                String friendId = "";
                boolean delete = false;
                if (data != null) {
                    friendId = data.getStringExtra("targetId");
                    delete = data.getBooleanExtra("delete", false);
                }
                getAllFriends();
                // The friends tab is redrawn only after a report or a delete; the message fragment
                // below is refreshed and given friendId in every case that reaches it.
                if (userPrefs.getReportSuccess()) {
                    userPrefs.setReportSuccess(false);
                    userPrefs.save();
                    if (haoYouFragment != null) {
                        haoYouFragment.setFriendList(friendLists, true);
                    }
                } else if (delete){
                    if(haoYouFragment != null) {
                        haoYouFragment.setFriendList(friendLists, true);
                    }
                }
                if (xiaoXiFragment != null) {
                    xiaoXiFragment.setGroupFriends(groupFriends, frameActivity);/**二维码*/
                    xiaoXiFragment.setFriendLists(friendLists, frameActivity);/**好友*/
                    xiaoXiFragment.changeConversationGroup(friendId);
                }
                break;
            case REMARK_FRIEND:// 从备注好友页面返回的
                if (resCode == Activity.RESULT_OK) {
                    saveFriendResult.loadFriends();
                               }
                break;
            case SYSTEM_MESSAGE:
                // The static ADD_FRIEND flag is reset before reloading, so it triggers only one
                // reload. Otherwise the message fragment refreshes group "1000", the same id
                // onRevice treats as a system push.
                if (SystemMessageActivity.ADD_FRIEND) {
                   SystemMessageActivity.ADD_FRIEND = false;
                    saveFriendResult.loadFriends();
                } else if (xiaoXiFragment != null) { /**系统消息*/
                    xiaoXiFragment.changeConversationGroup("1000");
                }
                break;
            case SEND_GROUP_QR_CODE:
                if (resCode == Activity.RESULT_OK) {
                    // The cache is pushed to the views at once, and the started reload refreshes
                    // them again if it reports success after the first load has finished.
                    saveFriendResult.loadFriends();
                    setChangeFriends(true);
                }
                break;
            case LIKE_ME: //点赞请求回调
                // Every path here hides the red dot and ends with the unread like count at zero.
                // With a new friend the list is reloaded; otherwise the friends adapter is told to
                // redraw only when the count was not already zero.
                if (data != null) {
                    boolean IS_ADD_FRIEND = data.getBooleanExtra("IS_ADD_FRIEND", false);/**点赞回来增加好友*/
                    if (IS_ADD_FRIEND) {//若点赞的时候已为好友，则请求好友回来
                        SaveFriendResult.unTreatedLoveCount = 0;
                        tabHaoYOuRedDot.setVisibility(View.GONE);
                        saveFriendResult.loadFriends();
                    } else {
                        if (SaveFriendResult.unTreatedLoveCount != 0) {
                            SaveFriendResult.unTreatedLoveCount = 0;
                            tabHaoYOuRedDot.setVisibility(View.GONE);
                            if (haoYouFragment != null) {
                                haoYouFragment.friendAdpterChange();
                            }
                        }
                    }
                } else {
                    tabHaoYOuRedDot.setVisibility(View.GONE);
                    if (SaveFriendResult.unTreatedLoveCount != 0) {
                        SaveFriendResult.unTreatedLoveCount = 0;
                        if (haoYouFragment != null) {
                            haoYouFragment.friendAdpterChange();
                        }
                    }
                }
                break;
            case ADD_FRIEND:
                if (resCode == Activity.RESULT_OK) {
                    saveFriendResult.loadFriends();
                }
                break;
        }
    }

    /**加载好友列表*/
    public void loadFriend() {

        // The result arrives later through mHandler, not on return.
        saveFriendResult.loadFriends();


    }
    /**
     * The intent must carry an action, since equals is called on it. A push whose target is "1000"
     * reloads friends; any other push posts FRESH_CONVERSATION, and the other listed action
     * refreshes from the cache.
     */
    public void onRevice(Context context, Intent intent){
        String action = intent.getAction();
        // Cleared first, so a later FRESH_CONVERSATION never acts on an earlier push's group.
        groupId = "";

        if (action.equals("com.get.message.push")) {
            groupId = intent.getStringExtra(RongMessageNotification.GROUP_ID);
            String targId = intent.getStringExtra(RongMessageNotification.TargId);
            if ("1000".equals(targId)) {
                loadFriend();
            } else {

                mHandler.sendEmptyMessage(FRESH_CONVERSATION);
            }
        } else if ("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver"
                .equals(intent.getAction())) {
            setChangeFriends(true);
        }
    }




  /**
   * Passed to RongConnect in init. Connection errors are ignored; a successful connection triggers
   * an unread count.
   */
  public class LinkRongYun implements RongConnect.ConnectCallback {
       @Override
       public void onError(RongIMClient.ErrorCode errorCode) {

       }

       @Override
       public void onSuccess(String s) {
           showUnMunber();


       }
   }
}
