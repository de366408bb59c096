/*
 * Static helpers that the row bindings share to fill a picker row. setChildView, setGroupFriend
 * and setGroup each hide the divider on the last row of a section, choose a name, load the picture
 * through showImage and write the name through showItemValue. getUserName looks up a nickname in
 * the adapter's static friends list, and the two person rows prefer it over the row's own name.
 */
package com.zalrerix.hiparty.module.chat.selectFrinedCallBack;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.adpter.SelectFriendInfoAdapter;
import com.squareup.picasso.Picasso;

public class FriendCallShow {

    /**
     * Loads through Picasso with the application context, adding a fixed suffix to the URL. The
     * caller's resource is the placeholder, and the default avatar is used on error. A null or
     * empty URL sets the default avatar directly, without a request.
     */
    public static void showImage(String imageUrl, ImageView imageView, int resource) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(App.getInstance())
                    .load(imageUrl+"@80h_80w")
                    .placeholder(resource)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.morentouxiang);
        }
    }

    public static void showItemValue(SelectFriendInfoAdapter.ViewHolder holder, String barName, String remarkName) {
        // The bar name shows only when it is non-empty and is not the literal text "null". Every
        // caller here passes "", so the location icon and bar name stay hidden.
        if (!TextUtils.isEmpty(barName) && !"null".equals(barName)) {
            holder.ivLocation.setVisibility(View.VISIBLE);
            holder.tvBarName.setVisibility(View.VISIBLE);
            holder.tvBarName.setText(barName);

        } else {
            holder.ivLocation.setVisibility(View.GONE);
            holder.tvBarName.setVisibility(View.GONE);
        }
        holder.tvTitleName.setText(remarkName);
    }

    public static void setChildView(SelectFriendInfoAdapter inforAdpter, FriendResult.Friend mFriend, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        if (mFriend != null) {
            // Hides the divider under the last child of a section; in a section of 3, child 2 has
            // no line.
            if (childPositon == inforAdpter.childFriends.get(groupPositon).size() - 1) {
                viewHolder.item_line.setVisibility(View.GONE);
            } else {
                viewHolder.item_line.setVisibility(View.VISIBLE);
            }
            // Example: if the friends list has this id with nickName "Amy", the row shows "Amy";
            // if there is no match, "" comes back and remarkName is used.
            String userName = getUserName(mFriend.friendId);
            String friendName = "";
            if (!"".equals(userName)) {//优先显示好友列表中的昵称
                friendName = userName;
            } else {
                friendName = mFriend.remarkName;
            }
            String mUser = mFriend.avatar;
            showImage(mUser, viewHolder.civUserImage, R.mipmap.morentouxiang);
            showItemValue(viewHolder, "", friendName);
        }
    }

    /**
     * The first match wins, and its nickName is returned as it is. A null list or no match returns
     * "", which callers treat as "use your own name".
     */
    public static String getUserName(String friendId) {
        if (SelectFriendInfoAdapter.friends != null) {
            for (int i = 0; i < SelectFriendInfoAdapter.friends.size(); i++) {
                FriendResult.Friend mFriend = SelectFriendInfoAdapter.friends.get(i);
                if (mFriend.friendId.equals(friendId)) {
                    return mFriend.nickName;
                }
            }
        }
        return "";
    }

    public static void setGroupFriend(SelectFriendInfoAdapter inforAdpter, GroupUser.User mUserFriend, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        if (mUserFriend != null) {
            if (childPositon == inforAdpter.mGroupUsers.get(groupPositon).size() - 1) {
                viewHolder.item_line.setVisibility(View.GONE);
            } else {
                viewHolder.item_line.setVisibility(View.VISIBLE);
            }
            // Same rule as for friends, but the fallback is the member's userName.
            String userName = getUserName(mUserFriend.userId);
            String friendName = "";
            if (!"".equals(userName)) {//优先显示好友列表中的昵称
                friendName = userName;
            } else {
                friendName = mUserFriend.userName;
            }
            String mUser = mUserFriend.avatar;
            showImage(mUser, viewHolder.civUserImage, R.mipmap.morentouxiang);
            showItemValue(viewHolder, "", friendName);
        }
    }

    /**
     * Group rows skip the nickname lookup and show groupName directly, with the group picture as
     * placeholder.
     */
    public static void setGroup(SelectFriendInfoAdapter inforAdpter, FriendResult.GroupFriend mGroupFriend, int groupPositon, int childPositon, SelectFriendInfoAdapter.ViewHolder viewHolder) {
        if (mGroupFriend != null) {
            if (childPositon == inforAdpter.mGroups.get(groupPositon).size() - 1) {
                viewHolder.item_line.setVisibility(View.GONE);
            } else {
                viewHolder.item_line.setVisibility(View.VISIBLE);
            }
            String groupName = "";
            groupName = mGroupFriend.groupName;
            String mGroupImageUrl = mGroupFriend.groupImageUrl;
            showImage(mGroupImageUrl, viewHolder.civUserImage, R.mipmap.group_conversation);
            showItemValue(viewHolder, "", groupName);
        }
    }

}
