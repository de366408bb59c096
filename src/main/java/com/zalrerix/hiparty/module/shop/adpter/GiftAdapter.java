/*
 * Binds a list of gift entries to a recycler view, one row per entry showing an image, a name and
 * a price. Each row is inflated from the gift item layout, and its four child views are registered
 * on the holder. On bind, the adapter reads the entry at the row position, starts an asynchronous
 * Picasso image load into the image view, and fills in the name and price text. The item count
 * comes straight from the list passed to the constructor.
 */
package com.zalrerix.hiparty.module.shop.adpter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.GetGiftListResult;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftAdapter extends BaseAdapter<MyRecyclerView.MyViewHolder> {


    public Context context;
    public List<GetGiftListResult.GiftList> giftLists;
    private  int widthImage ;


    public GiftAdapter(Context context, List<GetGiftListResult.GiftList> giftLists){
        this.context = context;
        this.giftLists = giftLists;
        // The context is cast to Activity to read the screen width, so passing any other kind of
        // Context throws ClassCastException here.
        this.widthImage = CommonMethod.getWidthPixels((Activity) context);
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_gift,null);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(convertView);
        // These four ids are the ones onBindViewMyHolder later fetches with getView and casts to
        // their widget types.
        viewHolder.addView(R.id.iv_gift_image);
        viewHolder.addView(R.id.tv_gift_name);
        viewHolder.addView(R.id.tv_hi_bi);
        viewHolder.addView(R.id.ll_gift_price);
        return  viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        GetGiftListResult.GiftList giftList = giftLists.get(position);

        ImageView ivImage = (ImageView) holder.getView(R.id.iv_gift_image);
        TextView tvName = (TextView) holder.getView(R.id.tv_gift_name);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_hi_bi);
        LinearLayout llPrice = (LinearLayout) holder.getView(R.id.ll_gift_price);

        // Placeholder and error share one default image, so a slow or failing URL shows that
        // image. If building the request throws, the catch cancels any pending load on this view
        // and sets the default image directly, so a recycled row does not keep an older gift's
        // picture.
        try{
            Picasso.with(App.getInstance())
                    .load(giftList.imageUrl)
                    .placeholder(R.mipmap.morentupian)
                    .error(R.mipmap.morentupian)
                    .tag(App.getInstance())
                    .into(ivImage);

        }catch (Exception e){
            e.printStackTrace();
            Picasso.with(App.getInstance()).cancelRequest(ivImage);
            ivImage.setImageResource(R.mipmap.morentupian);
        }

        tvName.setText(giftList.name);
        // The price is joined to the localized suffix string, so a price of 50 shows "50" followed
        // by that suffix.
        tvPrice.setText(giftList.price + context.getString(R.string.hi_bi));

    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {
        return giftLists.size();
    }
}
