/*
 * Shows the user's group chats in the picker and opens the one tapped. request starts a
 * friend-list reload through SaveFriendResult, and its outcome reaches handMsg via the weakly held
 * MHandler. updateView then reads the stored groups from the local table, buckets them by letter
 * and gives them to selectGroup. A tap arrives as callBack(childId, groupId), which looks the
 * group up in the buckets last built and opens ConversationActivity for it.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：群聊请求
 */

public class GroupFriendRequest implements SelectFriendActivity.SelectFriendRequest {
    private SelectFriendActivity mSelectFriendActivity;
    /**
     * Created once and reused across repeated request calls, like saveFriendResult.
     */
    private SqlInfoDao sqlInfoDaoGroup;
    public MHandler mHandler = new MHandler(this);
    private SaveFriendResult saveFriendResult;
    private ArrayList<ArrayList<FriendResult.GroupFriend>> groups;
    private List<FriendResult.GroupFriend> groupFriends;

    @Override
    public void request(SelectFriendActivity mSelectFriendActivity) {
        mSelectFriendActivity.setTitle("群聊", true, true);
        this.mSelectFriendActivity = mSelectFriendActivity;
        if (null == sqlInfoDaoGroup) {
            sqlInfoDaoGroup = new SqlInfoDao(this.mSelectFriendActivity, "groupLsit");
        }
        if (null == saveFriendResult) {
            saveFriendResult = new SaveFriendResult(mHandler, mSelectFriendActivity);
        }
        // The view is filled only when this load reports back, not here.
        saveFriendResult.loadFriends();
    }

    /**
     * 弱引用Handler
     */
    private static class MHandler extends Handler {
        private WeakReference<GroupFriendRequest> groupFriendWeakReference;

        public MHandler(GroupFriendRequest groupFriendActivity) {

            groupFriendWeakReference = new WeakReference<>(groupFriendActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != groupFriendWeakReference.get()) {
                groupFriendWeakReference.get().handMsg(msg);
            }
        }
    }


    public void handMsg(Message msg) {
        switch (msg.what) {
            // Data, error and no-data results all refresh the view from what is stored locally;
            // other codes are ignored.
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                updateView();
                break;
            default:
                break;
        }
    }

    public void updateView() {
        try {
            groupFriends = sqlInfoDaoGroup.getAll(FriendResult.GroupFriend.class);
            mSelectFriendActivity.setEmptyView(groupFriends.size(), mSelectFriendActivity.getString(R.string.no_group_lonely));
            // The buckets are kept in a field so a later tap can index them; the headers come from
            // the shared static list this call refilled.
            groups = FriendRequestData.getGroup(groupFriends);
            ArrayList<String> groupList = FriendRequestData.groupList;
            mSelectFriendActivity.selectGroup(groups, groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void callBack(List<Long> friendListId) {

    }

    /**
     * groupId is the bucket index and childId the position inside it, not a server id; e.g.
     * callBack(0, 1) picks the first group under the second header. groups is null until
     * updateView has run.
     */
    public void callBack(int childId, int groupId) {
        FriendResult.GroupFriend group = groups.get(groupId).get(childId);
        Intent intent = null;
        intent = new Intent(mSelectFriendActivity, ConversationActivity.class);
        intent.putExtra("targetId", group.groupId);
        intent.putExtra("remarkName", group.groupName);
        intent.putExtra("conversationType", Conversation.ConversationType.GROUP.getValue());
        // Started for a result with request code 1.
        mSelectFriendActivity.startActivityForResult(intent, 1);
    }

}
