/*
 * Feeds an expandable list whose group headers come from a string list and whose child rows are
 * filled by a callback chosen from a type key. The constructor builds the key-to-callback map,
 * picks the callback for the given type and loads all locally stored friends into the static
 * friends list. Child data comes from whichever of three nested lists is non-null, checked in a
 * fixed order. getChildView inflates or reuses a row holder and hands it, with this adapter and
 * the positions, to the chosen callback, which does all per-row binding.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.AddGroupAdapterCallBack;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.AtGroupFriendCallBack;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.CreateGroupAdapterCallBack;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.NewAdminAdapterCallBack;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.SelectGroupAdapterCallBack;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.SendCardVisiteAdapterCallBack;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.ShotOffAdapterCallBack;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendInfoAdapter extends BaseExpandableListAdapter {
    public static final int SELECT_FRIEND_NUMBER = 0x06;
    public Handler mHandler;
    public HashMap<String, String> selectFriendMap = new HashMap<String, String>();
    public List<GroupUser.User> mUsers;

    public ArrayList<ArrayList<GroupUser.User>> mGroupUsers;
    public ArrayList<ArrayList<FriendResult.GroupFriend>> mGroups;
    public ArrayList<ArrayList<FriendResult.Friend>> childFriends;
    /**
     * Static, so every instance shares it; each new adapter replaces it with a fresh load from the
     * local store, and it keeps its previous value (null on first use) if that load throws.
     */
    public static List<FriendResult.Friend> friends;
    private boolean M_SING_FRIEND = false;
    /**
     * Maps the type keys "1" to "7" to the callback that binds rows for that type.
     */
    private Map<String, SelectFriendAdapterRequest> friendRequestMap = new HashMap<>();
    private String MFriendType;
    private Context context;
    private List<String> mGroupList;
    private SqlInfoDao sqlInfoDao;
    /**
     * Chosen once in the constructor; a type key outside the seven gives null here, and the
     * resulting exception in getChildView is caught and printed, leaving rows unfilled.
     */
    private SelectFriendAdapterRequest friendAdpterRequest;

    public interface SelectFriendAdapterRequest {
        /**
         * Gets the adapter itself, so the callback can read its data lists and shared fields, plus
         * the row holder whose views it fills.
         */
        void request(SelectFriendInfoAdapter mSelectFriendInfoAdapter, int groupPosition, int childPosition, ViewHolder viewHolder);
    }

    public SelectFriendInfoAdapter(ArrayList<String> groupList, Context context, Handler mHandler, String FRIEND_TYPE) {
        this.MFriendType = FRIEND_TYPE;
        mGroupList = groupList;
        this.context = context;
        this.mHandler = mHandler;
        // Must run before the lookup on the next line, or the map is empty and the callback is
        // null.
        setFriendRequestMap();
        friendAdpterRequest = friendRequestMap.get(MFriendType);
        // Opens the store under the name "friendList"; any of the three reflection exceptions from
        // getAll is only printed.
        sqlInfoDao = new SqlInfoDao(context, "friendList");
        try {
            friends = sqlInfoDao.getAll(FriendResult.Friend.class);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void setFriendRequestMap() {
        friendRequestMap.put("1", new NewAdminAdapterCallBack());
        friendRequestMap.put("2", new ShotOffAdapterCallBack());
        friendRequestMap.put("3", new AddGroupAdapterCallBack());
        friendRequestMap.put("4", new SendCardVisiteAdapterCallBack());
        friendRequestMap.put("5", new CreateGroupAdapterCallBack());
        friendRequestMap.put("6", new SelectGroupAdapterCallBack());
        friendRequestMap.put("7", new AtGroupFriendCallBack());

    }

    /**
     * Like the next three setters, this does not call notifyDataSetChanged, so the list redraws
     * only when something else triggers it.
     */
    public void setGroupS(ArrayList<ArrayList<FriendResult.GroupFriend>> groupFriends) {
        this.mGroups = groupFriends;
    }


    public void setChildFriends(ArrayList<ArrayList<FriendResult.Friend>> childFriends) {
        this.childFriends = childFriends;
    }

    public void setGroupUserFriend(ArrayList<ArrayList<GroupUser.User>> groupUser) {
        this.mGroupUsers = groupUser;
    }

    public void setMUserList(List<GroupUser.User> mUserList) {
        this.mUsers = mUserList;
    }

    /**
     * Replaces the group-friend children and headers together and redraws; if childFriends is
     * already set, it still takes priority, so these groups are not what the rows show.
     */
    public void setFriendInforAdapter(ArrayList<ArrayList<FriendResult.GroupFriend>> childs, ArrayList<String> groupList) {
        this.mGroups = childs;
        this.mGroupList = groupList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Checks childFriends, then mGroups, then mGroupUsers; for example with only mGroupUsers
        // set and 3 users at index 1, group 1 reports 3. The chosen list needs an entry for every
        // header position, or get throws.
        return childFriends != null ? childFriends.get(groupPosition).size() : mGroups != null ? mGroups.get(groupPosition).size() :
                mGroupUsers != null ? mGroupUsers.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same priority order as getChildrenCount so counts and items come from the same
        // list; null when no list is set.
        return childFriends != null ? childFriends.get(groupPosition).get(childPosition) : mGroups != null ? mGroups.get(groupPosition).get(childPosition) :
                mGroupUsers != null ? mGroupUsers.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Any exception is printed and whatever convertView holds is returned, which is null if
        // inflation itself failed.
        try {
            String groupName = mGroupList.get(groupPosition);
            GroupLayout mGrouplayout;
            // Inflates once per new view and caches the looked-up children in a tag so recycled
            // views skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
                mGrouplayout = new GroupLayout();
                mGrouplayout.groupView = (TextView) convertView.findViewById(R.id.groupItem);
                mGrouplayout.vw_linel = convertView.findViewById(R.id.vw_linel);
                convertView.setTag(mGrouplayout);
            } else {
                mGrouplayout = (GroupLayout) convertView.getTag();
            }
            // The divider is hidden above the first header only.
            if (groupPosition == 0) {
                mGrouplayout.vw_linel.setVisibility(View.GONE);
            } else {
                mGrouplayout.vw_linel.setVisibility(View.VISIBLE);
                convertView.setVisibility(View.VISIBLE);
            }
            mGrouplayout.groupView.setText(groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
                holder.civUserImage = (CircleImageView) convertView.findViewById(R.id.civ_user_image);
                holder.tvBarName = (TextView) convertView.findViewById(R.id.tv_bar_name);
                holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
                holder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
                holder.item_line = convertView.findViewById(R.id.item_line);
                holder.selectImage = (ImageView) convertView.findViewById(R.id.cb_select_friend);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Gives the callback the row's root view as well as its parts; any exception from
            // binding is printed and the view is still returned.
            holder.convertView = convertView;
            //按好友类型交给对应的回调填充条目
            friendAdpterRequest.request(this, groupPosition, childPosition, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Row holder passed to the callbacks; groupId and child are not set in this class.
     */
    public class ViewHolder {
        public CircleImageView civUserImage;
        public TextView tvBarName;
        public TextView tvTitleName;
        public ImageView ivLocation;
        public View item_line;
        public ImageView selectImage;
        public View convertView;
        public int groupId;
        public int child;
    }

    /**
     * Holder cached as the tag of each header view.
     */
    public class GroupLayout {
        public TextView groupView;
        public View vw_linel;
    }
}
