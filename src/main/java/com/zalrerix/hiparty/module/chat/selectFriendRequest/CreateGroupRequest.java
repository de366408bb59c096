/*
 * Runs the create-group flow of the friend picker. request fills the picker with locally stored
 * friends grouped by letter, and callBack sends the chosen ids to createGroup under the
 * isDoingPostData guard. On success the new group's id and name are saved, the friend list is
 * reloaded, then the group's members are loaded, each step reporting back through MHandler to
 * msgHandler. When the member load succeeds, a welcome notice is posted to the group and
 * ConversationActivity opens for it before the picker closes.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CreateGroupResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.module.chat.service.SaveGroupFriendResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发起群聊，只需要传输 Mids
 */

public class CreateGroupRequest implements SelectFriendActivity.SelectFriendRequest {
    private SqlInfoDao sqlInfoDaoFriend;
    private List<FriendResult.Friend> friendLists;
    private SelectFriendActivity mSelectFriendActivity;
    /**
     * Set when a create request is sent and cleared only by onError, so repeated taps send at most
     * one request; after a success it stays true.
     */
    private boolean isDoingPostData = false;
    /**
     * Holds this object only weakly, so a pending message does not keep the request alive once
     * nothing else refers to it.
     */
    public MHandler mHandler = new MHandler(this);

    /**
     * 初始化请求数据
     *
     * @param mSelectFriendActivity
     */
    @Override
    public void request(SelectFriendActivity mSelectFriendActivity) {
        this.mSelectFriendActivity = mSelectFriendActivity;
        mSelectFriendActivity.setRightText(mSelectFriendActivity.getString(R.string.sure));/* 确定 */
        mSelectFriendActivity.setTitle(mSelectFriendActivity.getString(R.string.select_contacts), true, true);
        try {
            sqlInfoDaoFriend = new SqlInfoDao(mSelectFriendActivity, "friendList");
            friendLists = sqlInfoDaoFriend.getAll(FriendResult.Friend.class);
            mSelectFriendActivity.setEmptyView(friendLists.size(), mSelectFriendActivity.getString(R.string.one_bored));
            ArrayList<ArrayList<FriendResult.Friend>> childList = FriendRequestData.getFriendLists(friendLists);
            ArrayList<String> groupList = FriendRequestData.groupList;
            mSelectFriendActivity.setCreateGroupElvFriend(childList, groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBack(List<Long> mIds) {
        if (!isDoingPostData) {
            isDoingPostData = true;
            HiPartyApi.createGroup(new CreateGroupCallBack(mSelectFriendActivity), mIds);
        }
    }

    /**
     * Filled by CreateGroupCallBack.onSuccess and read in msgHandler when opening the
     * conversation; null before a create succeeds.
     */
    private String remarkName;
    private String targetId;

    public void msgHandler(Message msg) {
        // Every outcome of the friend reload (data, error or no data) moves on to loading the new
        // group's members; only GROUP_FRIEND_REQUEST_SUCCESS leads to the conversation, and other
        // codes are ignored.
        switch (msg.what) {
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                SaveGroupFriendResult saveGroupFriendResult = new SaveGroupFriendResult(mHandler, mSelectFriendActivity, targetId);
                saveGroupFriendResult.loadGroupFriend();
                break;
            case SaveGroupFriendResult.GROUP_FRIEND_REQUEST_SUCCESS:
                //群组信息
                String message = "欢迎加入" + UserPrefs.get(mSelectFriendActivity).getNickname() + "发起的群聊";
                InformationNotificationMessage informationMessage = InformationNotificationMessage.obtain(message);
                // Posted to mHandler, so the notice is sent after this message is handled, that is
                // after startActivity and finish below.
                mHandler.post(new RongSendMessageRunnable(informationMessage, targetId, Conversation.ConversationType.GROUP));
                Intent intent = new Intent(mSelectFriendActivity, ConversationActivity.class);
                intent.putExtra("targetId", targetId);
                intent.putExtra("remarkName", remarkName);
                // The conversation type travels as its int value.
                intent.putExtra("conversationType", Conversation.ConversationType.GROUP.getValue());
                mSelectFriendActivity.startActivity(intent);
                mSelectFriendActivity.finish();
                break;
        }
    }

    /**
     * 处理返回的数据、跳转到会话界面
     */
    public class CreateGroupCallBack extends ApiCallback<CreateGroupResult> {
        private SelectFriendActivity selectFriendActivity;

        public CreateGroupCallBack(SelectFriendActivity mSelectFriendActivity) {
            super(mSelectFriendActivity);
            this.selectFriendActivity = mSelectFriendActivity;
        }

        @Override
        public void onSuccess(CreateGroupResult loginResult) {
            // The new group's id becomes the conversation target and its name the title extra.
            targetId = String.valueOf(loginResult.result.group.groupId);
            remarkName = loginResult.result.group.groupName;
            SaveFriendResult saveFriendResult = new SaveFriendResult(mHandler, selectFriendActivity);
            // Reloads friends first; its completion message starts the member load in msgHandler.
            saveFriendResult.loadFriends();
        }

        @Override
        public void onError(String msg, String errorCode) {
            super.onError(msg, errorCode);
            // Clears the guard so a new attempt can be sent after a failed create.
            isDoingPostData = false;
        }
    }


    /**
     * 弱引用Handler
     */
    public static class MHandler extends Handler {
        private WeakReference<CreateGroupRequest> requestWeakReference;

        public MHandler(CreateGroupRequest groupFriendRequest) {
            requestWeakReference = new WeakReference<>(groupFriendRequest);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the request object has been collected, incoming messages are dropped.
            if (requestWeakReference.get() != null) {
                requestWeakReference.get().msgHandler(msg);
            }
        }
    }
}
