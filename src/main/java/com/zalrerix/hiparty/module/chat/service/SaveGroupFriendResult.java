/*
 * Synchronises one group's member table with an incremental member-list response. The constructor
 * snapshots the local friend rows. loadGroupFriend reads the group's stored update time, requests
 * the changes since then, and the callback passes the reply to updateSuccess. updateSuccess stamps
 * the group row with the reply's send time, applies each member entry by its deal flag scoped to
 * this group, and refreshes Rong's cache for non-friends. It always ends by sending
 * GROUP_FRIEND_REQUEST_SUCCESS, as the error path does too.
 */
package com.zalrerix.hiparty.module.chat.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveGroupFriendResult {
    public static final int GROUP_FRIEND_REQUEST_SUCCESS = 11;
    private SqlInfoDao sqlInfoDaoGroupFriend;
    private SqlInfoDao sqlInfoDaoGroup;
    private SqlInfoDao friendSqlDao;
    /**
     * Snapshot taken at construction and never reloaded; if reading it fails the list stays empty,
     * so every member counts as a non-friend.
     */
    private List<FriendResult.Friend> friends = new ArrayList<>();
    private UserPrefs userPrefs;
    private Handler handler;
    private Context context;
    /**
     * Set by loadGroupFriend only when the group has a local row; updateSuccess skips the
     * group-row update while it is null.
     */
    private FriendResult.GroupFriend groupFriend;
    private List<GroupUser.User> users;
    private String mGrouId;

    public SaveGroupFriendResult(Handler handler, Context context, String grouID) {
        initFriendResult(handler, context, grouID);
    }

    public void initFriendResult(Handler handler, Context context, String grouID) {
        this.handler = handler;
        this.context = context;
        this.mGrouId = grouID;
        // The member table is shared with SaveFriendResult's removal lookup; rows here are matched
        // by groupId and userId.
        sqlInfoDaoGroupFriend = new SqlInfoDao(context, "groupUserList");
        sqlInfoDaoGroup = new SqlInfoDao(context, "groupLsit");
        friendSqlDao = new SqlInfoDao(context, "friendList");
        userPrefs = UserPrefs.get(context);
        try {
            friends = friendSqlDao.getAll(FriendResult.Friend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadGroupFriend() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("groupId", mGrouId);
        List<FriendResult.GroupFriend> groupFriends = sqlInfoDaoGroup.getSelectObject(hashMap, FriendResult.GroupFriend.class);
        // Stays empty when no local row matches the group id.
        String updateTime = "";
        if (groupFriends != null && groupFriends.size() > 0) {
            groupFriend = groupFriends.get(0);
            updateTime = groupFriend.updateTime;
        }
        GroupFriendsResultCallBack groupFriendsResult = new GroupFriendsResultCallBack(context);
        HiPartyApi.groupUserList(groupFriendsResult, mGrouId, updateTime);

    }

    public class GroupFriendsResultCallBack extends ApiCallback<GroupUser> {


        public GroupFriendsResultCallBack(Context context) {
            super(context, ErrorConsumeType.POP_ONLY, true);
        }

        @Override
        public void onSuccess(GroupUser groupUser) {

            updateSuccess(groupUser);
        }

        @Override
        public void onError(String errorMessage, String errorCode) {

            // Sends the success code, so the handler's follow-up runs after a failed request as
            // well; the handler must be non-null here and in updateSuccess.
            SaveGroupFriendResult.this.handler.sendEmptyMessage(GROUP_FRIEND_REQUEST_SUCCESS);
        }
    }

    public void updateSuccess(GroupUser groupUser) {
        // The group may have no local row yet (not synced): its members are still stored.
        if (groupUser.result != null && groupFriend != null) {
            String whereClause[] = {"groupId"};
            String whereArg[] = {groupFriend.getGroupId()};
            try {
                // The delete and insert rewrite the group row, carrying the reply's lastSendTime
                // as the update time for the next request.
                sqlInfoDaoGroup.delete(whereClause, whereArg);
                groupFriend.setUpdateTime(groupUser.result.lastSendTime);
                sqlInfoDaoGroup.insert(groupFriend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (groupUser.result != null) {
            List<GroupUser.User> users = groupUser.result.userList;
            for (int i = 0; i < users.size(); i++) {
                GroupUser.User user = users.get(i);
                // Deal flags per member: "1" deletes the row for this group and user, "2" updates
                // or inserts it, and "3" is part of a full list; other values are skipped.
                if ("1".equals(user.dealFlag)) {
                    String[] whereClause2 = {"groupId", "userId"};
                    String[] whereArg2 = {mGrouId, user.userId};
                    sqlInfoDaoGroupFriend.delete(whereClause2, whereArg2);
                } else if ("2".equals(user.dealFlag)) {
                    try {
                        HashMap<String, Object> stringHashMap = new HashMap<>();
                        stringHashMap.put("groupId", mGrouId);
                        stringHashMap.put("userId", user.userId);
                        List<GroupUser.User> groupFriends = sqlInfoDaoGroupFriend.getSelectObject(stringHashMap, GroupUser.User.class);
                        // The group id is set on the entry before it is written, so the stored row
                        // belongs to mGrouId.
                        user.setGroupId(mGrouId);
                        if (groupFriends != null && groupFriends.size() > 0) {

                            sqlInfoDaoGroupFriend.update(user, stringHashMap);
                        } else {
                            sqlInfoDaoGroupFriend.insert(user);
                        }
                        refreshUserInfoCache(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("3".equals(user.dealFlag)) {
                    try {
                        // Only an entry at index 0 wipes the group's members, so a full list
                        // replaces them once before its entries are inserted.
                        if (i == 0) {
                            String[] whereClause2 = {"groupId"};
                            String[] whereArg2 = {mGrouId};
                            sqlInfoDaoGroupFriend.delete(whereClause2, whereArg2);
                        }
                        user.setGroupId(mGrouId);
                        sqlInfoDaoGroupFriend.insert(user);
                        refreshUserInfoCache(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        handler.sendEmptyMessage(GROUP_FRIEND_REQUEST_SUCCESS);
    }

    // Only refresh cached user info for group members who are not already friends
    private void refreshUserInfoCache(GroupUser.User user) {
        boolean EXIT_FLAG = false;
        // Linear scan of the snapshot; e.g. with friends a and b, member b is skipped and member c
        // is refreshed.
        for (int i = 0; i < friends.size(); i++) {
            if (user.userId.equals(friends.get(i).friendId)) {
                EXIT_FLAG = true;
                break;
            }
        }
        if (!EXIT_FLAG) {
            if (RongIM.getInstance() != null)
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.userId, user.userName, Uri.parse(user.avatar)));
        }
    }
}
