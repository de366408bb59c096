/*
 * Feeds an expandable selection list of friends, group chats or group members: headers come from a
 * string list and each row shows a name, an optional bar name with a location pin, and an avatar.
 * Row values are read from each non-null nested list in turn, a later list overwriting what an
 * earlier one set. When mSelectFriendFlag is on, rows show a selection circle and a tap toggles
 * the row's id in selectFriendMap, keeping at most one entry in single mode, then posts that map
 * to the handler. With GROUP_VISIBILE on, header 0 is hidden and the first row of group 0, if it
 * has no avatar URL, is drawn as a group-chat entry. Avatar taps can open the user's space screen
 * once mClickNick(true) is called.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUserList;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFriendInforAdpter extends BaseExpandableListAdapter {
    public static final int SELECT_FRIEND_NUMBER = 0x06;
    private Context context;
    private List<String> groupList;
    private ArrayList<ArrayList<FriendResult.Friend>> childFriends;
    private ArrayList<ArrayList<FriendResult.GroupFriend>> mGroupFriends;
    private ArrayList<ArrayList<GroupUserList.User>> groupUsers;
    private List<GroupUserList.User> mUsers;
    /**
     * User id to display name for each selected row; each handler message carries this same map
     * object, not a copy.
     */
    private HashMap<String, String> selectFriendMap = new HashMap<>();
    private boolean mSelectFriendFlag = false;
    private boolean clickNick = false;
    private Handler mhandler;
    /**
     * Single-select mode, set through setSingFriend.
     */
    private boolean M_SING_FRIEND = false;
    /**
     * Avatar of the row drawn as the group-chat entry.
     */
    private CircleImageView groupNickView;
    /**
     * Circle of the last pick in single mode, reset to unchecked when another row is picked.
     */
    private ImageView appoinGroupView;
    /**
     * When true, header 0 is hidden and the first row of group 0 may become the group-chat entry.
     */
    private boolean GROUP_VISIBILE = false;
    /**
     * Set once the group-chat entry has been drawn and never cleared.
     */
    private boolean CHIDE_VIEW_GROUP = false;

    /**
     * groupList must be non-null because getGroupCount calls size on it; a null handler means
     * selection changes are not reported.
     */
    public SelectFriendInforAdpter(ArrayList<String> groupList, Context context, Handler mhandler) {
        this.groupList = groupList;
        this.context = context;
        this.mhandler = mhandler;
    }


    public void setSingFriend(boolean flag) {
        this.M_SING_FRIEND = flag;
    }


    public void setGroupVisibile(boolean flag) {
        this.GROUP_VISIBILE = flag;
    }

    public void setChildFriends(ArrayList<ArrayList<FriendResult.Friend>> childFriends) {
        this.childFriends = childFriends;
    }


    /**
     * Unlike setChildFriends, this also swaps the headers and redraws.
     */
    public void setFriendInforAdpter(ArrayList<ArrayList<FriendResult.Friend>> childs, ArrayList<String> groupList) {
        this.childFriends = childs;
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    /**
     * The avatar listener is attached only to rows bound while this is true.
     */
    public void mClickNick(boolean clickNick) {
        this.clickNick = clickNick;
    }


    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Priority order is childFriends, then mGroupFriends, then groupUsers; the chosen list
        // needs an entry at every header position.
        return childFriends != null ? childFriends.get(groupPosition).size() : mGroupFriends != null ? mGroupFriends.get(groupPosition).size() :
                groupUsers != null ? groupUsers.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childFriends != null ? childFriends.get(groupPosition).get(childPosition) : mGroupFriends != null ? mGroupFriends.get(groupPosition).get(childPosition) :
                groupUsers != null ? groupUsers.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String groupName = groupList.get(groupPosition);
        GroupLayout mGrouplayout;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            mGrouplayout = new GroupLayout();
            mGrouplayout.groupView = (TextView) convertView.findViewById(R.id.groupItem);
            mGrouplayout.vw_linel = convertView.findViewById(R.id.vw_linel);
            convertView.setTag(mGrouplayout);
        } else {
            mGrouplayout = (GroupLayout) convertView.getTag();
        }
        // In group mode header 0 and its divider are hidden without setting text; otherwise text
        // and visibility are reset each time because the view may be recycled from header 0.
        if (groupPosition == 0 && GROUP_VISIBILE) {
            mGrouplayout.vw_linel.setVisibility(View.GONE);
            convertView.setVisibility(View.GONE);
        } else {
            mGrouplayout.groupView.setText(groupList.get(groupPosition));
            mGrouplayout.vw_linel.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Each set list is read at the same positions, so every non-null list must hold an item
        // there or get throws.
        FriendResult.Friend mFriendBarList = null;
        if (childFriends != null) {
            mFriendBarList = childFriends.get(groupPosition).get(childPosition);
        }
        FriendResult.GroupFriend mGroupFriend = null;
        if (mGroupFriends != null) {
            mGroupFriend = mGroupFriends.get(groupPosition).get(childPosition);
        }
        GroupUserList.User mUser = null;
        if (groupUsers != null) {
            mUser = groupUsers.get(groupPosition).get(childPosition);
        }
        VoldLayout voldLayout;
        // Inflates once per new view and caches the looked-up children in a tag for reuse.
        if (convertView == null) {
            voldLayout = new VoldLayout();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
            voldLayout.civUserImage = (CircleImageView) convertView.findViewById(R.id.civ_user_image);
            voldLayout.tvBarName = (TextView) convertView.findViewById(R.id.tv_bar_name);
            voldLayout.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
            voldLayout.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
            voldLayout.item_line = convertView.findViewById(R.id.item_line);
            voldLayout.selectImage = (ImageView) convertView.findViewById(R.id.cb_select_friend);
            convertView.setTag(voldLayout);
        } else {
            voldLayout = (VoldLayout) convertView.getTag();
        }
        voldLayout.convertView = convertView;
        // Defaults are empty, so fields no list provides hide the bar name and skip the image
        // load.
        String mBarName = "";
        String remarkName = "";
        String friendUrl = "";
        String friendId = "";
        // The last row in a group hides its divider; for a group of 4 rows, childPosition 3 hides
        // it and 0 to 2 show it.
        if (childFriends != null && mFriendBarList != null) {
            if (childPosition == childFriends.get(groupPosition).size() - 1) {
                voldLayout.item_line.setVisibility(View.GONE);
            } else {
                voldLayout.item_line.setVisibility(View.VISIBLE);
            }
            mBarName = mFriendBarList.barName;
            remarkName = mFriendBarList.remarkName;
            friendUrl = mFriendBarList.avatar;
            friendId = mFriendBarList.friendId;
        }
        // mGroupFriend is non-null here under the same condition; it overwrites name and URL but
        // leaves any friendId.
        if (mGroupFriends != null) {
            if (childPosition == mGroupFriends.get(groupPosition).size() - 1) {
                voldLayout.item_line.setVisibility(View.GONE);
            } else {
                voldLayout.item_line.setVisibility(View.VISIBLE);
            }
            remarkName = mGroupFriend.groupName;
            friendUrl = mGroupFriend.groupImageUrl;
        }
        // Member values are applied last, so they win over both earlier lists.
        if (mUser != null) {
            if (childPosition == groupUsers.get(groupPosition).size() - 1) {
                voldLayout.item_line.setVisibility(View.GONE);
            } else {
                voldLayout.item_line.setVisibility(View.VISIBLE);
            }
            remarkName = mUser.userName;
            friendUrl = mUser.avatar;
            friendId = mUser.userId;
        }
        // With an empty friendId the attached listener does nothing on click.
        if (clickNick) {
            voldLayout.civUserImage.setOnClickListener(new ImageAvarClick(friendId));
        }
        showItemValue(voldLayout, mBarName, friendId, remarkName, friendUrl);
        // Images are tagged with the App context; the suffix requests an 80 by 80 resized image,
        // and the default avatar shows while loading or on error.
        if (!TextUtils.isEmpty(friendUrl)) {
            //头像Url加尺寸后缀 @80h_80w
            Picasso.with(App.getInstance())
                    .load(friendUrl + "@80h_80w")
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(voldLayout.civUserImage);
        } else {
            // Cancels any load still pending for this recycled view, so an earlier row's image
            // cannot land on it later.
            Picasso.with(App.getInstance()).cancelRequest(voldLayout.civUserImage);
            //验证是否是 第一个组的第一个好友
            if (GROUP_VISIBILE && childPosition == 0 && groupPosition == 0) {
                // Shows the group-chat title and icon and hides the bar name and pin that
                // showItemValue may have shown.
                CHIDE_VIEW_GROUP = true;
                groupNickView = voldLayout.civUserImage;
                voldLayout.tvTitleName.setText(context.getString(R.string.group_conversation));
                voldLayout.civUserImage.setImageResource(R.mipmap.group_chat);
                voldLayout.ivLocation.setVisibility(View.GONE);
                voldLayout.tvBarName.setVisibility(View.GONE);
            } else {
                voldLayout.civUserImage.setImageResource(R.mipmap.morentouxiang);
            }
        }
        // Positions are recorded in the holder for later lookup of which row it shows.
        voldLayout.childId = childPosition;
        voldLayout.groupId = groupPosition;
        if (groupPosition == this.getGroupCount() && CHIDE_VIEW_GROUP) {
            groupNickView.setImageResource(R.mipmap.group_chat);
        }
        convertView.setTag(voldLayout);
        return convertView;
    }

    /**
     * The bar name and pin show only when mBarName is neither empty nor the literal string "null";
     * the title is always set. In selection mode the circle is pressed when the id is in the map,
     * normal otherwise, and disabled when ISUserFriend matches, which is applied last so it wins.
     */
    public void showItemValue(VoldLayout holder, String mBarName, String userId, String remarkName, String friendUrl) {

        if (TextUtils.isEmpty(mBarName) || "null".equals(mBarName)) {
            holder.ivLocation.setVisibility(View.GONE);
            holder.tvBarName.setVisibility(View.GONE);
        } else {
            holder.ivLocation.setVisibility(View.VISIBLE);
            holder.tvBarName.setVisibility(View.VISIBLE);
            holder.tvBarName.setText(mBarName);
        }
        holder.tvTitleName.setText(remarkName);
        if (mSelectFriendFlag) {
            boolean USER_FALSE = ISUserFriend(userId);
            holder.selectImage.setVisibility(View.VISIBLE);
            if (selectFriendMap.containsKey(userId)) {
                holder.selectImage.setImageResource(R.mipmap.oval_pressed);
            } else {
                holder.selectImage.setImageResource(R.mipmap.oval_normal);
            }
            if (USER_FALSE) {
                holder.selectImage.setImageResource(R.mipmap.oval_disable);
            }
            // The whole row, not just the circle, toggles selection.
            holder.convertView.setOnClickListener(new SelectCheck(userId, remarkName, holder.selectImage));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupLayout {
        public TextView groupView;
        public View vw_linel;
    }

    public class VoldLayout {
        public CircleImageView civUserImage;
        public TextView tvBarName;
        public TextView tvTitleName;
        public ImageView ivLocation;
        public ImageView selectImage;
        public View convertView;
        public View item_line;
        public int groupId;
        public int childId;
    }

    public class ExpandableGroupTag {
        public int groupId;
        public int childId;
    }

    /**
     * Linear scan of mUsers by userId; false when mUsers is null or has no match, and a null
     * userId throws once mUsers has an entry.
     */
    public boolean ISUserFriend(String userId) {
        boolean USER_FALSE = false;
        if (mUsers != null) {
            for (int i = 0; i < mUsers.size(); i++) {
                if (userId.equals(mUsers.get(i).userId)) {
                    return true;
                }
            }
        }
        return USER_FALSE;

    }

    /**
     * Captures the row's id, name and circle view at bind time, so a later tap uses the values
     * bound last for that row.
     */
    public class SelectCheck implements View.OnClickListener {
        private String userId;
        private ImageView mImageView;
        private String remarkName;

        public SelectCheck(String userId, String remarkName, ImageView mImageView) {
            this.mImageView = mImageView;
            this.userId = userId;
            this.remarkName = remarkName;
        }

        @Override
        public void onClick(View v) {
            boolean USER_FALSE = ISUserFriend(userId);
            // Rows for users already in mUsers ignore taps and send no message.
            if (!USER_FALSE) {
                // A second tap on a selected row deselects it.
                if (selectFriendMap.containsKey(userId)) {
                    selectFriendMap.remove(userId);
                    mImageView.setImageResource(R.mipmap.oval_normal);
                } else {
                    // Single mode clears earlier picks and resets the previous circle; picking A
                    // then B leaves only B in the map and A's circle unchecked.
                    if (M_SING_FRIEND) {
                        selectFriendMap.clear();
                        if (appoinGroupView != null) {
                            appoinGroupView.setImageResource(R.mipmap.oval_normal);
                        }
                        selectFriendMap.put(userId, remarkName);
                        mImageView.setImageResource(R.mipmap.oval_pressed);
                        appoinGroupView = mImageView;
                    } else {
                        selectFriendMap.put(userId, remarkName);
                        mImageView.setImageResource(R.mipmap.oval_pressed);
                    }
                }
                // A message goes out after every change, with the live map as its payload.
                if (mhandler != null) {
                    Message msg = new Message();
                    msg.what = SelectFriendInforAdpter.SELECT_FRIEND_NUMBER;
                    msg.obj = selectFriendMap;
                    mhandler.sendMessage(msg);
                }
            }

        }

    }

    public class ImageAvarClick implements View.OnClickListener {
        public String friendId;

        public ImageAvarClick(String friendId) {
            this.friendId = friendId;
        }

        @Override
        public void onClick(View v) {
            // Empty ids are ignored; a non-numeric id makes Long.valueOf throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(friendId)) {
                Intent intent = new Intent(context, SpaceActivity.class);
                intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(friendId));
                // NEW_TASK lets the start succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

}
