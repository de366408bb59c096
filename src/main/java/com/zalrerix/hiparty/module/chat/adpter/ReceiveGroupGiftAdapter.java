/*
 * Lists the entries of a received group gift, one avatar, nickname and formatted creation time per
 * row. The first row also shows an extra label view. Rows are built and bound through the
 * project's BaseAdapter hooks. setRodGifts swaps in a new list and refreshes every row.
 */
package com.zalrerix.hiparty.module.chat.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.ReceiveGroupGiftListResult;
import com.zalrerix.hiparty.module.chat.selectFrinedCallBack.FriendCallShow;
import com.zalrerix.hiparty.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ReceiveGroupGiftAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {

    private Context context;
    private List<ReceiveGroupGiftListResult.RodGift> rodGifts;



    /**
     * The reference is replaced, and notifyDataSetChanged makes every visible row rebind from the
     * new list. The list must not be null, since getItemMyCount calls size() on it.
     */
    public void setRodGifts(List<ReceiveGroupGiftListResult.RodGift> mRodGifts) {
        this.rodGifts = mRodGifts;
        this.notifyDataSetChanged();
    }

    /**
     * Unlike setRodGifts, the constructor does not notify, because nothing has been bound yet at
     * this point.
     */
    public ReceiveGroupGiftAdapter(Context context, List<ReceiveGroupGiftListResult.RodGift> rodGifts) {
        this.context =context;
        this.rodGifts = rodGifts;
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adpter_receice_group_gift,null);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(convertView);;
        viewHolder.addView(R.id.civ_user_image);
        viewHolder.addView(R.id.tv_recevice_name);
        viewHolder.addView(R.id.tv_fast_rad_gift);
        viewHolder.addView(R.id.tv_recevice_time);
        return viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        CircleImageView civUserName = (CircleImageView) holder.getView(R.id.civ_user_image);
        TextView tvReceviceName = (TextView) holder.getView(R.id.tv_recevice_name);
        TextView tvFastRadGift = (TextView) holder.getView(R.id.tv_fast_rad_gift);
        TextView tvReceviceTime = (TextView) holder.getView(R.id.tv_recevice_time);

        ReceiveGroupGiftListResult.RodGift  rodGift = rodGifts.get(position);
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // holder first bound at position 0 would keep the label visible when it is reused for
        // position 5.
        if (position == 0){
            tvFastRadGift.setVisibility(View.VISIBLE);
        }else {
            tvFastRadGift.setVisibility(View.GONE);
        }

        // The nickname fallback image is passed as the third argument, and the avatar load itself
        // is left to FriendCallShow.
        FriendCallShow.showImage(rodGift.avatar, civUserName, R.mipmap.morentouxiang);

        tvReceviceName.setText(rodGift.nickname);
        tvReceviceTime.setText(TimeUtil.formatDateTime(rodGift.createTime));
    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        return rodGifts.size();
    }

}
