/*
 * Lets the user pick a new group admin from a member list given at construction. request removes
 * the signed-in user's entry from that list, buckets the rest by letter and shows them through
 * newGroupAdmin. callBack returns the first selected id, as a string under the extra "newAdminId",
 * with RESULT_OK and closes the activity.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import android.app.Activity;
import android.content.Intent;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新管理员的产生
 */

public class NewAdminRequest implements SelectFriendActivity.SelectFriendRequest {
    private SelectFriendActivity mSlectFriendActivity;
    private List<GroupUser.User> users;
    private String groupId;

    public NewAdminRequest(List<GroupUser.User> users) {
        // The list is kept as passed and edited in place by request, so the caller's list also
        // loses the removed entry.
        this.users = users;
    }

    @Override
    public void request(SelectFriendActivity mSelectFriendActivity) {
        mSelectFriendActivity.setTitle(mSelectFriendActivity.getString(R.string.select_group_yun_xin), true, true);
        this.mSlectFriendActivity = mSelectFriendActivity;
        /** 取到传递过来的群id*/
        groupId = mSelectFriendActivity.getIntent().getStringExtra("groupId");
        mSelectFriendActivity.setRightText(mSelectFriendActivity.getString(R.string.sure));/* 确定 */
        // Compared as a string with each member's getUserId().
        String myId = String.valueOf(UserPrefs.get(mSelectFriendActivity).getUserId());
        if (null != users) {
            for (int i = 0; i < users.size(); i++) {
                GroupUser.User user = users.get(i);
                if (myId.equals(user.getUserId())) {
                    users.remove(i);
                }
            }
        }
        // users must be non-null here; the null check above only skips the removal.
        ArrayList<ArrayList<GroupUser.User>> Childusers = FriendRequestData.getGroupUsers(users);
        ArrayList<String> groupList = FriendRequestData.groupList;
        mSelectFriendActivity.newGroupAdmin(Childusers, groupList);
    }

    @Override
    public void callBack(List<Long> friendListId) {
        // An empty selection leaves the activity open; with several ids only the first is used.
        if (friendListId.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("newAdminId", String.valueOf(friendListId.get(0)));
            mSlectFriendActivity.setResult(Activity.RESULT_OK, intent);
            mSlectFriendActivity.finish();
        }
    }
}
