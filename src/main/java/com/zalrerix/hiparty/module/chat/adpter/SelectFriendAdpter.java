/*
 * Lists friends with an avatar, a display name and an optional bar name with a location icon.
 * Tapping an avatar opens SpaceActivity for that friend. Views are registered on the holder in
 * onCreateViewMyHolder and fetched by id in onBindViewMyHolder. A null list gives zero rows.
 * setSelectFriendAdpter only swaps the list, so the caller must trigger the refresh itself.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SelectFriendAdpter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    private Context context;
    private ArrayList<FriendResult.Friend> friendBarLists;



    /**
     * Only the reference changes. Unlike ReceiveGroupGiftAdapter.setRodGifts, no
     * notifyDataSetChanged is called here, so rows rebind only when the caller refreshes the
     * adapter.
     */
    public void setSelectFriendAdpter(ArrayList<FriendResult.Friend> friendBarLists){

        this.friendBarLists = friendBarLists;

    }

    public SelectFriendAdpter(Context context, ArrayList<FriendResult.Friend> friendBarLists) {
        this.context =context;
        this.friendBarLists = friendBarLists;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_list,null);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(convertView);;
        viewHolder.addView(R.id.civ_user_image);
        viewHolder.addView(R.id.tv_title_name);
        viewHolder.addView(R.id.tv_bar_name);
        viewHolder.addView(R.id.iv_location);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        CircleImageView civUserName = (CircleImageView) holder.getView(R.id.civ_user_image);
        TextView tvTitleMame = (TextView) holder.getView(R.id.tv_title_name);
        TextView tvBarName = (TextView) holder.getView(R.id.tv_bar_name);
        ImageView ivLocation = (ImageView) holder.getView(R.id.iv_location);

        // For a null entry nothing is set, and the holder keeps whatever an earlier binding put in
        // its views.
        FriendResult.Friend  friendBarList = friendBarLists.get(position);
        if (friendBarList!= null){

                // An empty avatar URL is loaded as null. The default avatar shows while loading,
                // on failure and when there is no URL.
                Picasso.with(App.getInstance())
                        .load(TextUtils.isEmpty(friendBarList.avatar) ? null : friendBarList.avatar)
                        .placeholder(R.mipmap.morentouxiang)
                        .error(R.mipmap.morentouxiang)
                        .tag(App.getInstance())
                        .into(civUserName);

            tvTitleMame.setText(friendBarList.getRemarkName());

            // A new listener is set on every bind, replacing the old one, so a recycled avatar
            // opens the friend now shown rather than the previous one.
            civUserName.setOnClickListener( new ImageAvarClick(friendBarList.friendId));

            // The bar name is treated as absent when it is empty or the literal text "null". For a
            // bar name of "null", both the icon and the text are set to GONE.
            if (!TextUtils.isEmpty(friendBarList.getBarName())&& !"null".equals(friendBarList.getBarName())) {

                ivLocation.setVisibility(View.VISIBLE);
                tvBarName.setVisibility(View.VISIBLE);
                tvBarName.setText(friendBarList.getBarName());
            } else {
                ivLocation.setVisibility(View.GONE);
                tvBarName.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        // A null list counts as zero rows instead of throwing, so the adapter can be created
        // before the friends are loaded.
        return friendBarLists==null ? 0 : friendBarLists.size();

    }

    /**
     * Captures friendId at bind time. Long.valueOf throws NumberFormatException on click if the id
     * is null or not numeric.
     */
    public class ImageAvarClick implements View.OnClickListener {
        public String friendId;

        public ImageAvarClick(String friendId) {
            this.friendId = friendId;
        }

        @Override
        public void onClick(View v) {
            // The activity is started from the context given to the adapter's constructor.
            Intent intent = new Intent(context, SpaceActivity.class);
            intent.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", Long.valueOf(friendId));
            context.startActivity(intent);
        }
    }

}
