/*
 * Binds a friend row for the contact card picker by filling the name, avatar and divider through
 * FriendCallShow.setChildView. This binding sets no selection marker and no click listener.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class SendCardVisiteAdapterCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest{

    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        FriendResult.Friend mFriend = inforAdpter.childFriends.get(groupPositon).get(childPositon);
        FriendCallShow.setChildView(inforAdpter, mFriend, groupPositon, childPositon, viewHolder);

    }
}
