/*
 * Binds one row of the picker for mentioning group members: it takes the member at the section and
 * position from mGroupUsers and lets FriendCallShow.setGroupFriend fill the name, avatar and
 * divider. No marker or click listener is set here.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class AtGroupFriendCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest {
    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        GroupUser.User user = inforAdpter.mGroupUsers.get(groupPositon).get(childPositon);
        FriendCallShow.setGroupFriend(inforAdpter, user, groupPositon, childPositon, viewHolder);
    }
}
