/*
 * Binds group member rows in a single-choice picker. request fills the row through setGroupFriend,
 * sets the marker from selectFriendMap and attaches a SelectCheck. A tap clears the map, resets
 * the marker of the previously tapped row, selects the tapped member and, if the adapter has a
 * handler, sends it a message with what 6 and the map. appImageView is shared by every SelectCheck
 * of one callback instance.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public class NewAdminAdapterCallBack implements SelectFriendInfoAdapter.SelectFriendAdapterRequest {
    /**
     * The marker last set to pressed by a tap; it is null until the first tap and is never set by
     * request.
     */
    private ImageView appImageView;
    @Override
    public void request(SelectFriendInfoAdapter inforAdpter, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        GroupUser.User mUserFriend = inforAdpter.mGroupUsers.get(groupPositon).get(childPositon);
        String friendId = mUserFriend.userId;
        FriendCallShow.setGroupFriend(inforAdpter, mUserFriend, groupPositon, childPositon, viewHolder);
        viewHolder.selectImage.setVisibility(View.VISIBLE);
        if (inforAdpter.selectFriendMap.containsKey(friendId)) {
            viewHolder.selectImage.setImageResource(R.mipmap.oval_pressed);
        } else {
            viewHolder.selectImage.setImageResource(R.mipmap.oval_normal);
        }
        viewHolder.convertView.setOnClickListener(new SelectCheck(inforAdpter,friendId,viewHolder.selectImage));
    }

    public class SelectCheck implements View.OnClickListener {

        private SelectFriendInfoAdapter friendInforAdpter;
        private String mFriendId;
        private ImageView mImageView;

        public SelectCheck(SelectFriendInfoAdapter inforAdpter, String friendId, ImageView imageView) {
            this.friendInforAdpter = inforAdpter;
            this.mFriendId = friendId;
            this.mImageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // Clearing first keeps at most one entry in the map. The stored value is the id
            // itself, not a name as SelectCheckClick stores.
            this.friendInforAdpter.selectFriendMap.clear();
            // Only the marker recorded by the last tap is reset here.
            if (appImageView!=null){
                appImageView.setImageResource(R.mipmap.oval_normal);
            }
            this.friendInforAdpter.selectFriendMap.put(mFriendId, mFriendId);
            mImageView.setImageResource(R.mipmap.oval_pressed);
            appImageView =mImageView;
            if (friendInforAdpter.mHandler != null) {
                Message msg = new Message();
                msg.what = 6;//通知刷新选中列表
                // The map object itself is sent, not a copy.
                msg.obj = friendInforAdpter.selectFriendMap;
                friendInforAdpter.mHandler.sendMessage(msg);
            }
        }
    }
}
