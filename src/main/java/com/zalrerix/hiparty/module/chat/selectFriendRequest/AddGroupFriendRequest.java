/*
 * Fills the friend picker for adding people to an existing group and sends the chosen ids to the
 * server. request reads the group id from the launching intent, loads that group's current members
 * and the locally stored friends, buckets the friends by initial letter through FriendRequestData
 * and hands friends and members to the activity. callBack must come after request, because it
 * reuses the activity and group id saved there and passes an AddOrDeleteGroupFriend in add mode as
 * the server callback.
 */
package com.zalrerix.hiparty.module.chat.selectFriendRequest;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：群聊成员
 */

public class AddGroupFriendRequest implements SelectFriendActivity.SelectFriendRequest {
    /**
     * Saved by request so callBack can build the server callback later; null until request runs.
     */
    private SelectFriendActivity mSlectFriendActivity;
    private String groupId;

    @Override
    public void request(SelectFriendActivity mSelectFriendActivity) {
        mSlectFriendActivity = mSelectFriendActivity;
        mSelectFriendActivity.setRightText(mSelectFriendActivity.getString(R.string.sure));/* 确定 */
        mSlectFriendActivity.setTitle(mSlectFriendActivity.getString(R.string.select_add_friend), true, true);
        /** 取到传递过来的群id*/
        groupId = mSelectFriendActivity.getIntent().getStringExtra("groupId");
        // Current members of the group, minus the signed-in user, go to joinGroupFriend along with
        // the friends.
        List<GroupUser.User> users = FriendRequestData.getSqlGroupUsers(mSelectFriendActivity, groupId);
        try {
            //这里取出能加入到群聊的联系人
            SqlInfoDao sqlInfoDaoFriend = new SqlInfoDao(mSelectFriendActivity, "friendList");
            List<FriendResult.Friend> friendLists = sqlInfoDaoFriend.getAll(FriendResult.Friend.class);
            // The friend count is passed with the empty-list text; the buckets below are still
            // built when the count is 0.
            mSelectFriendActivity.setEmptyView(friendLists.size(), mSelectFriendActivity.getString(R.string.one_bored));
            ArrayList<ArrayList<FriendResult.Friend>> childList = FriendRequestData.getFriendLists(friendLists);
            // groupList is the shared static header list that getFriendLists just refilled, so it
            // has to be read right after that call.
            ArrayList<String> groupList = FriendRequestData.groupList;
            mSlectFriendActivity.joinGroupFriend(childList, groupList, users);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBack(List<Long> mIds) {
        // On success AddOrDeleteGroupFriend posts the invite notice to this group and closes the
        // activity.
        HiPartyApi.joinGroup(new AddOrDeleteGroupFriend(mSlectFriendActivity, AddOrDeleteGroupFriend.ADD_GROUP, groupId), groupId, mIds, "1", "");
    }
}
