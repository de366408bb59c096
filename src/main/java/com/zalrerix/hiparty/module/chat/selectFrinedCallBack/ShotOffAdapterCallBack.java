/*
 * Binds a member row in the picker for removing group members. setGroupFriend fills the row, the
 * marker shows whether the member's id is in selectFriendMap, and a SelectCheckClick toggles the
 * selection when tapped.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class ShotOffAdapterCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest {

    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        GroupUser.User mUserFriend = inforAdpter.mGroupUsers.get(groupPositon).get(childPositon);
        // The map value is the member's own userName, which may differ from the friend nickname
        // the row displays.
        String remarkName = mUserFriend.userName;
        String friendId = mUserFriend.userId;
        FriendCallShow.setGroupFriend(inforAdpter, mUserFriend, groupPositon, childPositon, viewHolder);
        viewHolder.selectImage.setVisibility(View.VISIBLE);
        if (inforAdpter.selectFriendMap.containsKey(friendId)) {
            viewHolder.selectImage.setImageResource(R.mipmap.oval_pressed);
        } else {
            viewHolder.selectImage.setImageResource(R.mipmap.oval_normal);
        }
        viewHolder.convertView.setOnClickListener(new SelectCheckClick(inforAdpter, friendId, remarkName, viewHolder.selectImage));
    }
}
