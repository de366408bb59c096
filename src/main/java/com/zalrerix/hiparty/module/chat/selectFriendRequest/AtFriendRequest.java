/*
 * Drives the member picker used to mention a group member. request loads the group's members,
 * minus the signed-in user, from the local database, buckets them by initial letter and hands them
 * to atGroupFriend. The list-based callBack does nothing here; a choice comes back through
 * sendCardBack, which returns one display name under the atUserName extra and closes the activity.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.app.Activity;
import android.content.Intent;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.FriendCallShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：@群成员 使用
 */

public class AtFriendRequest implements SelectFriendActivity.SelectFriendRequest {
    /**
     * Set in request; sendCardBack needs it, so request must run first.
     */
    private SelectFriendActivity selectFriendActivity;
    /**
     * Intent extra key under which the caller finds the chosen name.
     */
    public static final String atUserName = "atUserName";

    @Override
    public void request(SelectFriendActivity mSelectFriendActivity) {
        this.selectFriendActivity = mSelectFriendActivity;
        mSelectFriendActivity.setRightText(mSelectFriendActivity.getString(R.string.sure));/* 确定 */
        mSelectFriendActivity.setTitle(mSelectFriendActivity.getString(R.string.select_add_friend), true, true);
        String groupId = mSelectFriendActivity.getIntent().getStringExtra("groupId");
        List<GroupUser.User> users = FriendRequestData.getSqlGroupUsers(mSelectFriendActivity, groupId);
        ArrayList<ArrayList<GroupUser.User>> Childusers = FriendRequestData.getGroupUsers(users);
        ArrayList<String> groupList = FriendRequestData.groupList;
        mSelectFriendActivity.atGroupFriend(Childusers, groupList);
    }

    @Override
    public void callBack(List<Long> friendListId) {

    }

    //只需要返回这个人就够了
    public void sendCardBack(GroupUser.User friends) {
        // Prefers the name FriendCallShow gives for this user id and falls back to the member's
        // userName when that name is the empty string.
        String friendName = FriendCallShow.getUserName(friends.userId);
        if (!"".equals(friendName)) {
            friendName = friendName;
        } else {
            friendName = friends.userName;
        }
        Intent intent = new Intent();
        intent.putExtra(atUserName, friendName);
        selectFriendActivity.setResult(Activity.RESULT_OK, intent);
        selectFriendActivity.finish();
    }
}
