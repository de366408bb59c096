/*
 * Draws gift messages in the chat list as a bubble with the gift image, name and price followed by
 * the coin unit, styled by whether the message was sent or received. newView inflates the layout
 * and caches its child views in a ViewHolder stored as the view's tag, and bindView reuses them on
 * each bind. The click methods here are empty.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.util.CommonMethod;
import com.squareup.picasso.Picasso;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Gift
 */
@ProviderTag(messageContent = HPGiftMessage.class)
public class HPGiftMessageItemProvider extends IContainerItemProvider.MessageProvider<HPGiftMessage> {

    /**
     * Child views looked up once in newView, so that bindView avoids repeated findViewById calls.
     */
    class ViewHolder {
        ImageView ivGiftImage;
        RelativeLayout rlGift;
        TextView tvGlod;
        TextView tvGiftName;
        LinearLayout llGiftPrice;
        TextView tvSendMeGift;
        RelativeLayout rlNoteClick;
    }
    /**
     * 50dp converted to pixels once per provider. The gift image is resized to this square.
     */
    private int GIFT_IMAGE_WIDTH = CommonMethod.dip2px(50);

    /**
     * Set by newView and read by bindView for the price unit, so bindView relies on newView having
     * run on this provider first.
     */
    private Context context;
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_gift,null);
        this.context = context;
        ViewHolder holder = new ViewHolder();
        holder.ivGiftImage = view.findViewById(R.id.iv_gift_image);
        holder.rlGift = view.findViewById(R.id.rl_gift);
        holder.tvGlod = view.findViewById(R.id.tv_gold);
        holder.tvGiftName = view.findViewById(R.id.tv_gift_name);


        holder.llGiftPrice = view.findViewById(R.id.ll_gift_price);
        holder.tvSendMeGift = view.findViewById(R.id.tv_send_me_gift);

        holder.rlNoteClick = (RelativeLayout)view.findViewById(R.id.rl_note_click);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, HPGiftMessage giftMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent gifts use the right-side bubble and hide the note area. Received gifts use the left
        // bubble and show it.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.rlGift.setBackgroundResource(R.mipmap.rc_ic_no_right);
            holder.rlNoteClick.setVisibility(View.GONE);
        } else {
            holder.rlGift.setBackgroundResource(R.mipmap.rc_ic_no_left);
            holder.rlNoteClick.setVisibility(View.VISIBLE);
        }

        holder.tvSendMeGift.setVisibility(View.VISIBLE);
        holder.tvSendMeGift.setText("送你礼物");
        holder.tvGiftName.setText("「" + giftMessage.getGiftName() + "」");
        // After the price text, the image is loaded with the application instance as both Picasso
        // context and request tag, and one placeholder covers both loading and failure.
        holder.tvGlod.setText(giftMessage.getGiftPrice() + this.context.getString(R.string.hi_bi));
        //使用App 调用对象
        Picasso.with(App.getInstance())
                .load(giftMessage.getGiftUrl())
                .placeholder(R.mipmap.morentupian)
                .error(R.mipmap.morentupian)
                .resize(GIFT_IMAGE_WIDTH, GIFT_IMAGE_WIDTH)//设置圖片大小
                .tag(App.getInstance())
                .into(holder.ivGiftImage);

    }


    /**
     * Returns null, so no summary text is supplied for this message type.
     */
    @Override
    public Spannable getContentSummary(HPGiftMessage giftMessage) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, HPGiftMessage giftMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, HPGiftMessage giftMessage, UIMessage uiMessage) {

    }
}
