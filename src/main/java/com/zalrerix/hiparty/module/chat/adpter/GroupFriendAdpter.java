/*
 * Shows group members in a RecyclerView through the project's BaseAdapter, one avatar and one name
 * per row. onCreateViewMyHolder inflates the row and registers the avatar and name views on the
 * holder, and onBindViewMyHolder looks them up by id and fills them from the user at that
 * position. The last one or two positions are action tiles rather than members. When mRole is "1",
 * the second-last shows the add image and the last shows the delete image. Otherwise only the last
 * shows add. The count is mUsers.size(), so the list passed in must already hold entries for these
 * tiles.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.util.UnicodeUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 描述:修改群
 */
public class GroupFriendAdpter extends com.zalrerix.hiparty.common.view.BaseAdapter<MyRecyclerView.MyViewHolder> {

private Context context;
    private List<GroupUser.User> mUsers;
    private String mRole;
    /**
     * The list is stored by reference and not copied, so binding reads whatever it holds at that
     * moment.
     */
    public   GroupFriendAdpter(Context context, List<GroupUser.User> users,  String role){
        this.context =context;
        this.mUsers = users;
        this.mRole = role;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout params on the layout's root
        // element are not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_set_group,null);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(convertView);;
        viewHolder.addView(R.id.civ_user_image);
        viewHolder.addView(R.id.tv_title_name);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(final MyRecyclerView.MyViewHolder holder, final int position) {
        GroupUser.User user = mUsers.get(position);

        CircleImageView civUserName = (CircleImageView) holder.getView(R.id.civ_user_image);
        TextView tvTitleMame = (TextView) holder.getView(R.id.tv_title_name);
        String nickName = UnicodeUtil.truncateString(user.getUserName(), 8);
        tvTitleMame.setText(nickName);

        if (!TextUtils.isEmpty(user.avatar)) {
            // Tagging with the App instance lets all avatar loads be paused or cancelled together
            // through Picasso's tag API.
            Picasso.with(App.getInstance())
                    .load(user.avatar+"@80h_80w")
                    .placeholder(R.mipmap.morentouxiang)
                    .error(R.mipmap.morentouxiang)
                    .tag(App.getInstance())
                    .into(civUserName);
        } else {
            // A recycled holder may still have a load pending for an earlier user, which would
            // later overwrite the default image, so it is cancelled first.
            Picasso.with(App.getInstance()).cancelRequest(civUserName);
            civUserName.setImageResource(R.mipmap.morentouxiang);
        }

        //如果是管理员
        if (position == mUsers.size()-1 && "1".equals(mRole)){
            // The pending load is cancelled so it cannot replace the tile image. With 5 entries
            // and mRole "1", position 4 gets the delete image here.
            Picasso.with(App.getInstance()).cancelRequest(civUserName);
            civUserName.setImageResource(R.drawable.group_delete_pressed);
        }
        //添加按钮
        if (position == mUsers.size()-2 && "1".equals(mRole) || position == mUsers.size() -1 && !"1".equals(mRole)){
            // With 5 entries and mRole "1", position 3 gets the add image. With any other mRole,
            // position 4 does.
            Picasso.with(App.getInstance()).cancelRequest(civUserName);
            civUserName.setImageResource(R.drawable.group_add_pressed);
        }
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        return mUsers.size();
    }

    /**
     * Opens SpaceActivity for friendId. Long.valueOf throws NumberFormatException if the id is
     * null or not numeric.
     */
    public class ImageAvarClick implements View.OnClickListener {
        public String friendId;

        public ImageAvarClick(String friendId) {
            this.friendId = friendId;
        }

        @Override
        public void onClick(View v) {
                Intent intent = new Intent(context, SpaceActivity.class);
                intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(friendId));
                context.startActivity(intent);

        }
    }
}
