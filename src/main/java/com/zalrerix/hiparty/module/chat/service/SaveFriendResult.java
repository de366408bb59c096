/*
 * Synchronises the local friend and group tables with an incremental friend-list response and
 * publishes the result. loadFriends requests the changes since the last stored send time, and the
 * reply's callback passes them to updateSuccess. updateSuccess saves the new send time, applies
 * each group and friend entry by its deal flag, reloads both tables into the shared lists held by
 * ReceiveRongDataHandler, and then tells the handler. Rong's user-info cache is refreshed for
 * changed friends, and private chats of removed friends are cleared. The outcome reaches the
 * optional handler as one of the three FRIEND_REQUEST codes.
 */
package com.zalrerix.hiparty.module.chat.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

public class SaveFriendResult {

    /**
     * Message codes sent to the caller's handler: data applied, request or apply failure, and a
     * reply with no result.
     */
    public static final int FRIEND_REQUEST_DATA_SUCCESS = 8;
    public static final int FRIEND_REQUEST_ERROR = 9;
    public static final int FRIEND_REQUEST_NO_DATA_SUCCESS = 10;
    /**
     * Static, so shared by every instance; reset to 0 when a load starts and set from each reply
     * that has a result.
     */
    public static int unTreatedLoveCount;
    private SqlInfoDao sqlInfoDaoFriend;
    private UserPrefs userPrefs;
    private Handler handler;
    private Context context;
    private SqlInfoDao sqlInfoDaoGroup;
    /**
     * Created on first use, and only when a friend removal needs a group-member lookup.
     */
    private SqlInfoDao sqlInfoDaoGroupUser;
    public SaveFriendResult(Handler handler, Context context) {
        initFriendResult(handler, context);
    }

    public void initFriendResult(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
        // The group table name is passed as it stands; SaveGroupFriendResult opens the same table
        // name.
        sqlInfoDaoFriend = new SqlInfoDao(context, "friendList");
        sqlInfoDaoGroup = new SqlInfoDao(context, "groupLsit");
        userPrefs = UserPrefs.get(context);
    }

    public void loadFriends() {
        unTreatedLoveCount = 0;
        FriendsResultCallBack friendsResultCallBack = new FriendsResultCallBack(context);
        HiPartyApi.getFriendList(userPrefs.getLastSendTime(), friendsResultCallBack);
    }

    public class FriendsResultCallBack extends ApiCallback<FriendResult> {

        public FriendsResultCallBack(Context context) {
            super(context, ErrorConsumeType.POP_ONLY, false);
        }

        @Override
        public void onSuccess(FriendResult friendResult) {
            updateSuccess(friendResult);
        }

        @Override
        public void onError(String errorMessage, String errorCode) {
            if (SaveFriendResult.this.handler != null) {
                SaveFriendResult.this.handler.sendEmptyMessage(FRIEND_REQUEST_ERROR);
            }

        }
    }

    public void updateSuccess(FriendResult friendResult) {
        // A reply without a result changes no table and leaves the stored send time as it was.
        if (friendResult.result == null) {
            if (handler != null) {
                handler.sendEmptyMessage(FRIEND_REQUEST_NO_DATA_SUCCESS);
            }
        } else {
            try {
                // Saved first, so the next loadFriends asks only for changes made after this
                // reply.
                userPrefs.setLastSendTime(friendResult.result.lastSendTime);
                userPrefs.save();
                unTreatedLoveCount = friendResult.result.unTreatedLoveCount;
                List<FriendResult.Friend> friendLists = friendResult.result.friendList;
                List<FriendResult.GroupFriend> groupFriends = friendResult.result.groupList;
                if (groupFriends != null) {
                    for (int j = 0; j < groupFriends.size(); j++) {
                        FriendResult.GroupFriend groupFriend = groupFriends.get(j);
                        // Deal flags: "1" removes the row, "2" replaces it by a delete and then an
                        // insert, and "3" is part of a full list; any other value is skipped.
                        if ("1".equals(groupFriend.dealFlag)) {
                            sqlInfoDaoGroup.delete("groupId", groupFriend.groupId);
                        } else if ("2".equals(groupFriend.dealFlag)) {
                            sqlInfoDaoGroup.delete("groupId", groupFriend.groupId);
                            sqlInfoDaoGroup.insert(groupFriend);
                        } else if ("3".equals(groupFriend.dealFlag)) {
                            // A full list clears the table only when its entry is at index 0; e.g.
                            // three "3" entries clear the table once and then insert all three.
                            if (j == 0) {
                                sqlInfoDaoGroup.clear(null, null);
                            }
                            sqlInfoDaoGroup.insert(groupFriend);
                        }
                    }
                }

                if (friendLists != null) {
                    for (int i = 0; i < friendLists.size(); i++) {
                        FriendResult.Friend friend = friendLists.get(i);
                        if ("1".equals(friend.dealFlag)) {
                            sqlInfoDaoFriend.delete("friendId", friend.friendId);
                            if (sqlInfoDaoGroupUser == null) {
                                sqlInfoDaoGroupUser = new SqlInfoDao(context, "groupUserList");
                            }
                            if (sqlInfoDaoGroupUser == null) {
                                sqlInfoDaoGroupUser = new SqlInfoDao(context,"groupUserList");

                            }
                            HashMap<String,Object> hashMap = new HashMap<>();
                            hashMap.put("userId",friend.friendId);
                            // If the removed friend still shares a group, the cache gets that
                            // member's group name and avatar in place of the former remark name.
                            List<GroupUser.User> users =  sqlInfoDaoGroupUser.getSelectObject(hashMap,GroupUser.User.class);
                            if (users.size() > 0) {
                                GroupUser.User user = users.get(0);
                                refreshUserInfoCache(user.userId, user.userName, user.avatar);
                            }
                            //清理聊天缓存记录
                            RongDeleteMessage.clearMessages(Conversation.ConversationType.PRIVATE, friend.friendId);
                            RongDeleteMessage.removeConversation(Conversation.ConversationType.PRIVATE, friend.friendId);

                        } else if ("2".equals(friend.dealFlag)) {
                            sqlInfoDaoFriend.delete("friendId", friend.friendId);
                            sqlInfoDaoFriend.insert(friend);
                            // The remark name becomes the name Rong displays for this friend.
                            refreshUserInfoCache(friend.friendId, friend.remarkName, friend.avatar);
                        } else if ("3".equals(friend.dealFlag)) {
                            if (i == 0) {
                                // The old rows are read before clearing, because after the clear
                                // there would be nothing to compare against the new list.
                                List<FriendResult.Friend> oldFriends = sqlInfoDaoFriend.getAll(FriendResult.Friend.class);
                                sqlInfoDaoFriend.clear(null, null);
                                // On a full reload, chat history and conversations are cleared only
                                // for friends held in the old table but missing from this response.
                                for (int j = 0; j < oldFriends.size(); j++) {
                                    String oldId = oldFriends.get(j).friendId;
                                    boolean kept = false;
                                    for (int k = 0; k < friendLists.size(); k++) {
                                        if (oldId != null && oldId.equals(friendLists.get(k).friendId)) {
                                            kept = true;
                                            break;
                                        }
                                    }
                                    // Each old friend missing from the new list loses its private
                                    // messages and conversation; e.g. old {a, b} with new {b, c}
                                    // clears only a.
                                    if (!kept) {
                                        RongDeleteMessage.clearMessages(Conversation.ConversationType.PRIVATE, oldId);
                                        RongDeleteMessage.removeConversation(Conversation.ConversationType.PRIVATE, oldId);
                                    }
                                }
                            }
                            sqlInfoDaoFriend.insert(friend);
                            refreshUserInfoCache(friend.friendId, friend.remarkName, friend.avatar);
                        }
                    }
                }
                // Read back from the tables rather than taken from the reply, so the shared lists
                // hold the merged state and not just this batch of changes.
                List<FriendResult.Friend> sqlFriendList = sqlInfoDaoFriend.getAll(FriendResult.Friend.class);
                List<FriendResult.GroupFriend> groupFriendList = sqlInfoDaoGroup.getAll(FriendResult.GroupFriend.class);
                ReceiveRongDataHandler.groupFriends.clear();
                ReceiveRongDataHandler.groupFriends.addAll(groupFriendList);
                ReceiveRongDataHandler.allFriends.clear();
                ReceiveRongDataHandler.allFriends.addAll(sqlFriendList);
                if (handler != null) {
                    Message message = new Message();
                    message.what = FRIEND_REQUEST_DATA_SUCCESS;
                    // Called directly rather than queued, so the handler runs on this thread
                    // before updateSuccess returns; an exception it throws is caught below and
                    // followed by FRIEND_REQUEST_ERROR.
                    handler.handleMessage(message);
                }
            } catch (Exception e) {
                // Any failure is logged, and the handler gets an error message.
                e.printStackTrace();
                if (handler != null) {
                    handler.sendEmptyMessage(FRIEND_REQUEST_ERROR);
                }
            }
        }
    }

    /**
     * Does nothing when Rong has no instance; otherwise it replaces the cached name and avatar for
     * userId.
     */
    private void refreshUserInfoCache(String userId, String userName, String avatar) {
        if (RongIM.getInstance() != null)
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userName, Uri.parse(avatar)));
    }
}
