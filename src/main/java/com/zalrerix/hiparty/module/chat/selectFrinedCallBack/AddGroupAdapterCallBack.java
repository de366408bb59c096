/*
 * Binds one friend row in the picker for adding people to a group. It fills the row through
 * FriendCallShow, then checks whether the friend is already in the adapter's mUsers. Existing
 * members get a disabled marker and a disabled row. Everyone else gets a pressed or normal marker,
 * depending on selectFriendMap, and a SelectCheckClick that toggles them.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class AddGroupAdapterCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest {
    /**
     * Set on every request so that isUserFriend can read mUsers; isUserFriend fails if it is
     * called before any request.
     */
    private SelectFriendInfoAdapter mInforAdpter;

    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        mInforAdpter = inforAdpter;
        FriendResult.Friend mFriend = inforAdpter.childFriends.get(groupPositon).get(childPositon);
        FriendCallShow.setChildView(inforAdpter, mFriend, groupPositon, childPositon, viewHolder);
        String friendId = mFriend.friendId;
        String remarkName = mFriend.remarkName;
        boolean USER_EXIT = isUserFriend(friendId);//判断群组中有没有此用户，如果有则不能选中
        viewHolder.selectImage.setVisibility(View.VISIBLE);
        // The disabled marker wins even if the id is also in selectFriendMap.
        if (USER_EXIT) {//存在的群友按钮不能点击
            viewHolder.selectImage.setImageResource(R.mipmap.oval_disable);
        } else {//不存在的群友
            if (inforAdpter.selectFriendMap.containsKey(friendId)) {
                viewHolder.selectImage.setImageResource(R.mipmap.oval_pressed);
            } else {
                viewHolder.selectImage.setImageResource(R.mipmap.oval_normal);
            }
        }
        if (USER_EXIT) {//如果有群聊中有此好友，则此好友选中按钮不能点击
            viewHolder.convertView.setEnabled(false);
        } else {//群聊中没有此好友，可以点击
            // Only non-members get a click listener.
            viewHolder.convertView.setEnabled(true);
            viewHolder.convertView.setOnClickListener(new SelectCheckClick(inforAdpter, friendId, remarkName, viewHolder.selectImage));
        }
    }

    /**
     * Scans mUsers in a line for a matching userId. For example, members "5" and "9" with friendId
     * "9" give true. A null mUsers counts as no members, so every friend can be picked.
     */
    public boolean isUserFriend(String friendId) {
        boolean USER_FALSE = false;
        if (mInforAdpter.mUsers != null) {
            for (int i = 0; i < mInforAdpter.mUsers.size(); i++) {
                if (friendId.equals(mInforAdpter.mUsers.get(i).userId)) {
                    return true;
                }
            }
            return USER_FALSE;
        } else {
            return USER_FALSE;
        }
    }
}
