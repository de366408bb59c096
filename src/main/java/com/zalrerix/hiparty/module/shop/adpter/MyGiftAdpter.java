/*
 * Shows gift rows in one of three modes chosen by the type value: gifts for sale, gifts sent, or
 * gifts received. Each constructor fills one of two lists, either sale info or my-gift info, and
 * both binding and the item count read from whichever list is set. In sale mode, each row's button
 * posts a message carrying the row position to an optional Handler, which is left to act on it. In
 * send and receive modes, the button is hidden and a "to" or "from" label with a nickname is shown
 * instead.
 */
package com.zalrerix.hiparty.module.shop.adpter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Global;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.GetMyGiftListResult;
import com.zalrerix.hiparty.entity.result.GetMySellGiftInfoRes;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyGiftAdpter extends BaseAdapter<MyRecyclerView.MyViewHolder> {
    /**
     * The first three constants are the valid values of type. SELLE_GIFT_VALUE is the Message.what
     * that ChangePrice sends to the handler.
     */
    public static final int SELL_GIFT =1,RECVICE_GIFT=2,SEND_GIFT=3,SELLE_GIFT_VALUE=8;

    public int type;
    public Context context;
    public List<GetMySellGiftInfoRes.GiftList> giftLists;
    public List<GetMyGiftListResult.GiftList> myGiftList;
    private Handler handler;

    /**
     * The two constructors differ only in parameter order. This one fills myGiftList and leaves
     * giftLists null.
     */
    public MyGiftAdpter(Context context, List<GetMyGiftListResult.GiftList> myGiftList,int type){
        this.context = context;
        this.type =type;
         this.myGiftList= myGiftList;
    }

    public MyGiftAdpter(Context context, int type, List<GetMySellGiftInfoRes.GiftList> giftLists){
        this.context = context;
        this.type =type;
        this.giftLists= giftLists;
    }

    /**
     * The handler is optional. Until one is set, taps on the sell button do nothing.
     */
    public void setHanlder(Handler handler){
        this.handler =handler;
    }

    /**
     * Captures the adapter position at bind time. The handler gets it as arg1 and must look the
     * entry up in its own copy of the list.
     */
    public class ChangePrice implements View.OnClickListener{
        private int position;
        public ChangePrice(int position){
            this.position =position;
        }

        @Override
        public void onClick(View v) {
            //change the gift price and sell it
            if(handler!=null){
                Message msg = new Message();
                msg.what =SELLE_GIFT_VALUE;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public MyRecyclerView.MyViewHolder onCreateViewMyHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adpter_gift_view,null);
        MyRecyclerView.MyViewHolder viewHolder = new MyRecyclerView.MyViewHolder(convertView);
        viewHolder.addView(R.id.giftHiBi);
        viewHolder.addView(R.id.giftImage);
        viewHolder.addView(R.id.tv_gift_count);
        viewHolder.addView(R.id.hiIcon);
        viewHolder.addView(R.id.btn_selle_gift);
        viewHolder.addView(R.id.addTypeView);
        viewHolder.addView(R.id.nickName);
        viewHolder.addView(R.id.whoLayout);
        viewHolder.addView(R.id.giftName);

        return  viewHolder;
    }

    @Override
    public void onBindViewMyHolder(MyRecyclerView.MyViewHolder holder, int position) {
        TextView tvPrice = (TextView) holder.getView(R.id.giftHiBi);
        ImageView ivImage = (ImageView) holder.getView(R.id.giftImage);
        TextView tvCount = (TextView) holder.getView(R.id.tv_gift_count);
        ImageView giftImage = (ImageView) holder.getView(R.id.hiIcon);
        Button modifyPrice = (Button) holder.getView(R.id.btn_selle_gift);
        TextView typeView = (TextView) holder.getView(R.id.addTypeView);
        TextView nickName = (TextView) holder.getView(R.id.nickName);
        LinearLayout whoLayout =(LinearLayout) holder.getView(R.id.whoLayout);
        TextView giftName = (TextView) holder.getView(R.id.giftName);

        String imageUrl ="";
        String name ="";
        String hiBiPrice = "";
        String Number ="";
        String giftNickName = "";

        // Each constructor sets only one list, so only one of these blocks runs. Fields the chosen
        // list does not supply stay empty: the nickname for sale rows, and the count for my-gift
        // rows.
        if(giftLists!=null&&giftLists.size()>0){
            GetMySellGiftInfoRes.GiftList giftInfo = giftLists.get(position);
            imageUrl = giftInfo.imageUrl;
            name = giftInfo.name;
            hiBiPrice = giftInfo.exPrice;
            Number = giftInfo.giftCount;
        }

        if(myGiftList!=null&&myGiftList.size()>0){
            GetMyGiftListResult.GiftList giftInfo = myGiftList.get(position);
            imageUrl = giftInfo.imageUrl;
            name = giftInfo.name;
            hiBiPrice = giftInfo.price;
            giftNickName =giftInfo.nickName;

        }

        // Picasso loads nothing for an empty URL; the placeholder is shown instead.
        if(!"".equals(imageUrl)){
            //set the gift image
            Picasso.with(App.getInstance())
                    .load(imageUrl)
                    .placeholder(R.mipmap.morentupian)
                    .error(R.mipmap.morentupian)
                    .tag(App.getInstance())
                    .into(ivImage);
        }else{
            Picasso.with(App.getInstance()).cancelRequest(ivImage);
            ivImage.setImageResource(R.mipmap.morentupian);
        }

        giftName.setText(name);
        tvPrice.setText(hiBiPrice);
        tvCount.setText("x"+Number);
        // Visibility is set in both branches because holders are reused, so a former sale row must
        // hide its button when rebound as a send or receive row. For any other type value neither
        // branch runs, and the row keeps whatever it showed before.
        if(SELL_GIFT==type){
            whoLayout.setVisibility(View.GONE);
            modifyPrice.setVisibility(View.VISIBLE);
            modifyPrice.setOnClickListener(new ChangePrice(position));
        } else if(SEND_GIFT==type||RECVICE_GIFT==type){
            typeView.setTypeface(Global.typefaceTitle);
            if(SEND_GIFT==type){
                typeView.setText("to");
            }else{
                typeView.setText("from");
            }
            whoLayout.setVisibility(View.VISIBLE);
            modifyPrice.setVisibility(View.GONE);
            // For my-gift rows Number stays empty, so without this line tvCount would show just
            // "x".
            tvCount.setVisibility(View.GONE);
            nickName.setText(giftNickName);
        }

    }

    @Override
    public MyRecyclerView.MyViewHolder getViewHolder(View view) {
        return new MyRecyclerView.MyViewHolder(view);
    }

    @Override
    public int getItemMyCount() {

        // giftLists takes precedence when it is non-null. If neither list was supplied, for
        // example because null was passed to the constructor, the count is 0.
        if(giftLists!=null){
            return  giftLists.size();
        }

        if(myGiftList!=null){
            return  myGiftList.size();
        }

        return 0;
    }
}
