package com.zalrerix.hiparty.module.chat.adpter;

import android.content.Context;
import android.content.Intent;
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
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level friend list: group i's header is groupList[i] and its rows are childFriends[i], so
 * both lists must have the same length and order. Group 0 is a fixed block of entry rows rather
 * than named friends.
 */
public class FriendInfoAdapter  extends BaseExpandableListAdapter  {



    /**
     * Child view types. They must stay within 0..COUNT_ITEM-1 because the list view uses them as
     * indices into its recycle pools.
     */
    private  final  int ITEM_FIRST = 0;
    private  final  int ITEM_SECEND = 1;

    private  final  int COUNT_ITEM =2;

    private ArrayList<ArrayList<FriendResult.Friend>> childFriends;

    private boolean mGroupFlag = false;

    private List<String> groupList;

    private Context context;


    public  FriendInfoAdapter (ArrayList<ArrayList<FriendResult.Friend>> childs, ArrayList<String> mGroups, Context context) {
        this.childFriends = childs;
        this.groupList = mGroups;
        this.context = context;
    }


    /**
     * Keeps references to the given lists and redraws. Both lists are replaced together so group
     * headers and rows stay aligned.
     */
    public void setFriendInfoAdapter(ArrayList<ArrayList<FriendResult.Friend>> childs,ArrayList<String> mGroups){
        this.childFriends = childs;
        this.groupList = mGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must be a valid index into childFriends as well as groupList.
        return childFriends.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childFriends.get(groupPosition).get(childPosition);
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

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupName = groupList.get(groupPosition);
        GroupLayout WinGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            WinGroup = new GroupLayout();
            WinGroup.groupView =  convertView.findViewById(R.id.groupItem);
            WinGroup.vw_linel =  convertView.findViewById(R.id.vw_linel);
            convertView.setTag(WinGroup);
        } else {
            WinGroup = (GroupLayout) convertView.getTag();
        }
        // Group 0 has no visible header: the divider and the header view are both hidden, so its
        // fixed rows appear untitled at the top. Because header views are recycled, the else
        // branch must restore visibility for every other group.
        if (groupPosition == 0 ){
            WinGroup.vw_linel.setVisibility(View.GONE);
            convertView.setVisibility(View.GONE);
        }else {
            WinGroup.groupView.setText(groupList.get(groupPosition));
            WinGroup.vw_linel.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Group 0 rows get ITEM_FIRST and all others 1 (ITEM_SECEND), so recycled views are never
        // swapped between fixed entry rows and friend rows.
        if (groupPosition==0){
            return ITEM_FIRST;
        }else{
            return 1;
        }
    }

    @Override
    public int getChildTypeCount() {
        return COUNT_ITEM;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ViewHolder WinChild=null;
        int type= getChildType(groupPosition,childPosition);
        if(convertView==null)
        {
            // Both types inflate the same layout. They are kept apart only so recycling does not
            // mix the two kinds of row.
            switch(type){
                case ITEM_FIRST:
                    convertView= LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
                    WinChild=getViewHodler(convertView);

                    convertView.setTag(WinChild);
                    break;
                case ITEM_SECEND:
                    convertView= LayoutInflater.from(context).inflate(R.layout.item_friend_list, null);
                    WinChild=getViewHodler(convertView);
                    convertView.setTag(WinChild);
                    break;
            }
        }
        else
        {
            WinChild=(ViewHolder)convertView.getTag();
        }
        // The holder's root view and bound positions are refreshed on every bind, since a recycled
        // view may have held a different row.
        WinChild.convertView = convertView;

        showAdapterView(WinChild,groupPosition,childPosition);

        WinChild.childId = childPosition;
        WinChild.groupId = groupPosition;
        convertView.setTag(WinChild);
        return convertView;
    }


    /**
     * 得到ViewHolder
     */
    public ViewHolder  getViewHodler(View convertView)
    {
        // Looks up every child view once so rebinding a recycled view needs no further lookups.
        ViewHolder WinChild=new ViewHolder();
        WinChild.civUserImage = (CircleImageView) convertView.findViewById(R.id.civ_user_image);
        WinChild.tvBarName = (TextView) convertView.findViewById(R.id.tv_bar_name);
        WinChild.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
        WinChild.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
        WinChild.item_line =  convertView.findViewById(R.id.item_line);
        WinChild.selectImage = (ImageView)convertView.findViewById(R.id.cb_select_friend);

        WinChild.tv_likeUnreadNumber = (TextView) convertView.findViewById(R.id.tv_like_unread_number);
        convertView.setTag(WinChild);   //将WinChild存储到convertView中,用于下次复用的时候取数据
        return  WinChild;
    }



/**
 * Cached views for one child row. childId and groupId hold the position it was last bound to.
 */
public  class  ViewHolder
{
    public  View convertView;

    public int childId;
    public int groupId;

    public CircleImageView civUserImage;
    public TextView tvBarName;
    public TextView tvTitleName;
    public ImageView ivLocation;
    public View item_line;

    public ImageView selectImage;
    public TextView tv_likeUnreadNumber;

}

    /**
     * Cached views for a group header. vw_linel is the divider hidden for group 0.
     */
    public  class  GroupLayout
    {
        public TextView groupView ;
        public View vw_linel;
    }


     /**
      * Friend data is applied first. For group 0 the title, icon and bar row are then overwritten
      * with fixed entries, so the order of these two blocks matters.
      */
     public void showAdapterView(ViewHolder viewHolder,int groupPosition, int childPosition ){
         FriendResult.Friend friendBarList = null;
         if (childFriends != null) {
             friendBarList = childFriends.get(groupPosition).get(childPosition);
         }
         // Empty defaults leave the views blank when there is no friend at this position.
         String barName = "";
         String remarkName = "";
         String avatar = "";
         String friendId = "";
         childFriends.get(0);

         if (childFriends != null && friendBarList != null) {
             // The last row of each group hides its separator line.
             if (childPosition == childFriends.get(groupPosition).size() - 1) {
                 viewHolder.item_line.setVisibility(View.GONE);
             } else {
                 viewHolder.item_line.setVisibility(View.VISIBLE);
             }
             barName = friendBarList.barName;
             remarkName = friendBarList.remarkName;
             avatar = friendBarList.avatar;
             friendId = friendBarList.friendId;
         }
         // While mGroupFlag is false, tapping the avatar opens the friend's space page. A fresh
         // listener is attached on each bind so it always carries this row's friendId.
         if (!mGroupFlag) {
             viewHolder.civUserImage.setOnClickListener(new ImageAvarClick(friendId));
         }
         viewHolder.tvTitleName.setText(remarkName);
         // The literal string "null" is treated the same as an empty bar name.
         if (!TextUtils.isEmpty(barName)&& !"null".equals(barName)) {
             viewHolder.ivLocation.setVisibility(View.VISIBLE);
             viewHolder.tvBarName.setVisibility(View.VISIBLE);
             viewHolder.tvBarName.setText(barName);
         } else {
             viewHolder.ivLocation.setVisibility(View.GONE);
             viewHolder.tvBarName.setVisibility(View.GONE);
         }

         // The unread badge is hidden first so a recycled view never keeps it. Only the "love me"
         // row may show it again.
         viewHolder.tv_likeUnreadNumber.setVisibility(View.GONE);
         // Group 0 rows are fixed entries: 0 is add friend, 1 is love me, 2 is group chat.
         if (groupPosition== 0){
             if (childPosition == 0){
                 viewHolder.tvTitleName.setText(context.getString(R.string.add_friend));
                 viewHolder.civUserImage.setImageResource(R.mipmap.add_friend_icon);

             }else if (childPosition == 2){
                 viewHolder.tvTitleName.setText(context.getString(R.string.group_conversation));
                 viewHolder.civUserImage.setImageResource(R.mipmap.group_chat);

             }else if (childPosition == 1){
                 viewHolder.tvTitleName.setText(context.getString(R.string.love_me));
                 viewHolder.civUserImage.setImageResource(R.mipmap.love_friend);

                 if (SaveFriendResult.unTreatedLoveCount == 0){
                     viewHolder.tv_likeUnreadNumber.setVisibility(View.GONE);
                 }else {
                     viewHolder.tv_likeUnreadNumber.setVisibility(View.VISIBLE);
                     String unTreatedCount;
                     // The badge is capped at 99: a count of 150 shows "99", and 42 shows "42".
                     if (SaveFriendResult.unTreatedLoveCount > 99){
                         unTreatedCount  = "99";
                     }else {
                         unTreatedCount = SaveFriendResult.unTreatedLoveCount+"";
                     }
                     viewHolder.tv_likeUnreadNumber.setText(unTreatedCount);
                 }
             }
             // Fixed entries never show the bar row, even if the data at that position has a bar
             // name.
             viewHolder.ivLocation.setVisibility(View.GONE);
             viewHolder.tvBarName.setVisibility(View.GONE);
         }else if(!TextUtils.isEmpty(avatar)) {
             // The "@80h_80w" suffix is appended to the avatar URL. The default avatar shows while
             // loading and on failure.
             Picasso.with(App.getInstance())
                     .load(avatar+"@80h_80w")
                     .placeholder(R.mipmap.morentouxiang)
                     .error(R.mipmap.morentouxiang)
                     .tag(App.getInstance())
                     .into(viewHolder.civUserImage);
         } else {
             // With no avatar the default image is set explicitly, so a recycled view does not
             // keep the previous friend's picture.
             viewHolder.civUserImage.setImageResource(R.mipmap.morentouxiang);
         }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Opens a friend's space page. An empty friendId does nothing.
     */
    public  class ImageAvarClick implements View.OnClickListener{

        public String  friendId;
        public ImageAvarClick(String friendId ){
            this.friendId = friendId;
        }

        @Override
        public void onClick(View v) {

            if (!TextUtils.isEmpty(friendId)) {
                Intent intent = new Intent(context, SpaceActivity.class);
                // The id is passed as a long, so friendId must be a decimal number.
                intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(friendId));
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
