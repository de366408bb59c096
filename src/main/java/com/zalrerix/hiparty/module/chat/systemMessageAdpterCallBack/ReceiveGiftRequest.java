/*
 * Fills one system-message list row for a received gift. It parses the gift JSON carried in the
 * message's text body and builds a title plus a sentence naming the sender, the gift and its price
 * with the currency string. It then picks the confirm button's label, style and clickability from
 * the group's extra flag and the gift's orderId. The adapter's tvSureClick, showItemView and
 * setImageNick wire the click, draw the texts and load the sender's avatar.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.view.View;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.GiftMessage;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.util.JsonUtil;
import com.squareup.picasso.Picasso;

import io.rong.message.TextMessage;

public class ReceiveGiftRequest implements SystemMessageAdapter.SystemMessageType {
    @Override
    public void request(int position, SystemMessageAdapter messageAdapter, SystemMessageGroup systemMessageGroup, SystemMessageAdapter.MessageViewHolder holder) {

        // The cast has no instanceof check, unlike the receive-side handlers below, so content
        // that is not a TextMessage throws ClassCastException here.
        TextMessage textMessage = (TextMessage) systemMessageGroup.message.getContent();

        GiftMessage giftMessage = JsonUtil.fromJson(textMessage.getContent(), GiftMessage.class);
        String showContent;

        String name = "收到礼物";
        // For example, nickName "Ann", giftName "Rose" and giftPrice 10 give the sender sentence
        // with "Rose" in quotes, then 10 followed by the hi_bi string.
        showContent = "您收到来自"+giftMessage.contentJson.nickName +"的\""+giftMessage.contentJson.giftName+"\",价值"+giftMessage.contentJson.giftPrice+ App.instance.getString(R.string.hi_bi);
        String giftImageUrl = giftMessage.contentJson.giftImageUrl;
        String userId;
        String headImageUrl = "";
        boolean flag;
        String tvSureContent;
        userId = giftMessage.contentJson.userId;
        headImageUrl = giftMessage.contentJson.avatar;
        // Extra "4" gives a grey button with no click handler, labelled by whether orderId is 0;
        // the label is chosen without checking "5".
        if ("4".equals(systemMessageGroup.extra)){ //已经处理过
            flag = false;
            if (giftMessage.contentJson.orderId == 0l){ //已经处理过，但是orderId = 0
                tvSureContent = "已喜欢";
            }else{ //已经处理过 但是orderId != 0
                tvSureContent = "已经成为好友";
            }
            holder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
            holder.tvSure.setBackgroundResource(R.drawable.gray_color);
        }else{
            // With any other extra, orderId 0 always gives the blue clickable button, whatever the
            // extra value.
            if(giftMessage.contentJson.orderId == 0l){ //未处理过，orderId == 0
                flag = true;
                tvSureContent = "喜欢TA";
                holder.tvSure.setTextAppearance(App.instance, R.style.text8_14);
                holder.tvSure.setBackgroundResource(R.drawable.btn_blue_pressed);
            }else{ //未处理过  orderId != 0
                // Only a nonzero orderId looks at extra "5", which greys the button and disables
                // it; any other extra gives the blue clickable accept label.
                if ("5".equals(systemMessageGroup.extra)){
                    flag = false;
                    tvSureContent = "已失效";
                    holder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
                    holder.tvSure.setBackgroundResource(R.drawable.gray_color);
                }else{
                    flag = true;
                    tvSureContent = "接收并加为好友";
                    holder.tvSure.setTextAppearance(App.instance, R.style.text8_14);
                    holder.tvSure.setBackgroundResource(R.drawable.btn_blue_pressed);
                }
            }
        }
        // The icon is hidden first so that a reused holder does not keep an earlier row's icon.
        // Picasso then shows and loads it only for a non-empty URL, using the same placeholder for
        // loading and errors, tagged with the App instance.
        holder.giftIcon.setVisibility(View.GONE);
        if(holder.giftIcon.getVisibility() == View.GONE){
            if(!"".equals(giftImageUrl)){
                holder.giftIcon.setVisibility(View.VISIBLE);
                Picasso.with(App.getInstance()).load(giftImageUrl).placeholder(R.mipmap.morentupian).error(R.mipmap.morentupian).
                        tag(App.getInstance()).
                        into(holder.giftIcon);
            }else{
                holder.giftIcon.setVisibility(View.GONE);
            }
        }
        // Clearing the listener keeps a greyed row from holding a click handler left by an earlier
        // row bound to the same holder.
        if (flag){
            messageAdapter.tvSureClick(position,systemMessageGroup.message,holder.tvSure);
        }else{
            holder.tvSure.setOnClickListener(null);
        }
        messageAdapter.showItemView(position,holder,showContent,name,tvSureContent);
        messageAdapter.setImageNick(holder.civHeadImage,headImageUrl,userId);
        holder.llSureView.setVisibility(View.VISIBLE);
        }
}
