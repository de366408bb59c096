/*
 * Click listener for multi-select rows. It toggles one id in the adapter's selectFriendMap and
 * switches the row's marker to match. Then, if the adapter has a handler, it sends a message with
 * what 6 and the map. The bindings create a new one each time a row is bound.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;

public   class SelectCheckClick implements View.OnClickListener {

    private SelectFriendInfoAdapter friendInforAdpter;
    private String mFriendId;
    private ImageView mImageView;
    /**
     * Stored as the map value; the bindings pass remarkName or userName.
     */
    private String nickName;
    public SelectCheckClick(SelectFriendInfoAdapter inforAdpter, String friendId, String nickName, ImageView imageView) {
        this.friendInforAdpter = inforAdpter;
        this.mFriendId = friendId;
        this.mImageView = imageView;
        this.nickName = nickName;
    }

    @Override
    public void onClick(View v) {
        // Example: with map {"7":"Bo"}, a tap on "7" removes it and shows the normal marker; a
        // second tap puts "Bo" back.
        if (this.friendInforAdpter.selectFriendMap.containsKey(mFriendId)) {
            this.friendInforAdpter.selectFriendMap.remove(mFriendId);
            mImageView.setImageResource(R.mipmap.oval_normal);
        } else {
            this.friendInforAdpter.selectFriendMap.put(mFriendId, nickName);
            mImageView.setImageResource(R.mipmap.oval_pressed);
        }
        if (friendInforAdpter.mHandler != null) {
            Message msg = new Message();
            msg.what = 6;//通知刷新选中列表
            // The handler gets the live map, so later toggles show through the same object.
            msg.obj = friendInforAdpter.selectFriendMap;
            friendInforAdpter.mHandler.sendMessage(msg);
        }
    }
}
