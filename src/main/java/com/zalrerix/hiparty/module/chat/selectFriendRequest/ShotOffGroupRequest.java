/*
 * Sets up the picker for removing members from a group. request titles the screen, reads groupId
 * from the intent, drops the logged-in user from the member list given to the constructor, groups
 * the rest by section and shows them. callBack passes the chosen ids to HiPartyApi.groupExit with
 * the stored groupId and screen, so request must run before it.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

public class ShotOffGroupRequest implements SelectFriendActivity.SelectFriendRequest {
    private String groupId;
    private List<GroupUser.User> users;
    private SelectFriendActivity mSlectFriendActivity;

    /**
     * Keeps the caller's list itself; request removes entries from that same list.
     */
    public ShotOffGroupRequest(List<GroupUser.User> users) {
        this.users = users;
    }

    @Override
    public void request(SelectFriendActivity friendActivity) {
        friendActivity.setTitle(friendActivity.getString(R.string.select_delete_friend), true, true);
        friendActivity.setRightText(friendActivity.getString(R.string.sure));
        mSlectFriendActivity = friendActivity;
        groupId = friendActivity.getIntent().getStringExtra("groupId");
        String friendId = String.valueOf(UserPrefs.get(friendActivity).getUserId());
        // Keeps the logged-in user out of the list so they cannot pick themselves. Their numeric
        // id is turned into text first, because member ids are compared as strings.
        if (users != null) {//删除群好友踢除群好友时候，不能踢除自己
            for (int i = 0; i < users.size(); i++) {
                GroupUser.User user = users.get(i);
                if (friendId.equals(user.getUserId())) {
                    users.remove(i);
                }
            }
        }
        ArrayList<ArrayList<GroupUser.User>> groupUsers = FriendRequestData.getGroupUsers(users);
        ArrayList<String> groups = FriendRequestData.groupList;
        mSlectFriendActivity.shotOddGroupFriend(groupUsers, groups);
    }

    @Override
    public void callBack(List<Long> friendListId) {
        // Sends the selected ids with the groupId stored in request; AddOrDeleteGroupFriend gets
        // the screen it reports back to.
        HiPartyApi.groupExit(new AddOrDeleteGroupFriend(mSlectFriendActivity, 2, groupId), groupId, friendListId, "2", "");

    }
}
