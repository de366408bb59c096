/*
 * Binds a friend row in the picker for creating a group. setChildView fills the row, the marker
 * shows whether the friend's id is in selectFriendMap, and a SelectCheckClick toggles it. Unlike
 * the add-member binding, every friend can be picked here.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class CreateGroupAdapterCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest {

    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        FriendResult.Friend mFriend = inforAdpter.childFriends.get(groupPositon).get(childPositon);
        String friendId = mFriend.friendId;
        String remarkName = mFriend.remarkName;
        FriendCallShow.setChildView(inforAdpter, mFriend, groupPositon, childPositon, viewHolder);
        viewHolder.selectImage.setVisibility(View.VISIBLE);
        if (inforAdpter.selectFriendMap.containsKey(friendId)) {
            viewHolder.selectImage.setImageResource(R.mipmap.oval_pressed);
        } else {
            viewHolder.selectImage.setImageResource(R.mipmap.oval_normal);
        }
        // Set on every bind, replacing any listener the reused row had, so a tap acts on this
        // row's friend and marker.
        viewHolder.convertView.setOnClickListener(new SelectCheckClick(inforAdpter, friendId, remarkName, viewHolder.selectImage));
    }
}
