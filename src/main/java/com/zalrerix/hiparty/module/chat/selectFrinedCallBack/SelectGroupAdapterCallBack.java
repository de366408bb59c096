/*
 * Binds one row of the group list: it takes the group at the section and position from mGroups and
 * lets FriendCallShow.setGroup show its name, picture and divider. No marker or click listener is
 * set.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class SelectGroupAdapterCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest{
    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        FriendResult.GroupFriend mGroupFriend = inforAdpter.mGroups.get(groupPositon).get(childPositon);
        FriendCallShow.setGroup(inforAdpter, mGroupFriend, groupPositon, childPositon, viewHolder);
    }
}
