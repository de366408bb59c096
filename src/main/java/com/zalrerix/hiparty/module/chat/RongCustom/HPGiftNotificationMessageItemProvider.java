/*
 * Renders a gift notification as a centred line of text with no portrait. newView inflates the
 * layout, caches its text view in a ViewHolder stored as the view's tag, and records the current
 * user's id as a string. bindView then compares that id with the message's sender and receiver ids
 * to pick one of three sentences, or an empty string.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = HPGiftNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class HPGiftNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<HPGiftNotificationMessage> {

	private Context context;

	/**
	 * Set in newView, so bindView depends on newView having run first for this provider instance;
	 * String.valueOf makes it comparable with the string ids in the message.
	 */
	private String userId;

	@Override
	public Spannable getContentSummary(HPGiftNotificationMessage data) {
		return null;
	}

	@Override
	public void onItemClick(View view, int position, HPGiftNotificationMessage content, UIMessage message) {

	}

	@Override
	public void onItemLongClick(View view, int position, HPGiftNotificationMessage content, UIMessage message) {

	}



	class ViewHolder {
		TextView groupGiftNotification;
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_notification_group_gift, null);

		this.context = context;

		userId = String.valueOf(UserPrefs.get(context).getUserId());

		ViewHolder holder = new ViewHolder();
		holder.groupGiftNotification = (TextView) view.findViewById(R.id.group_gift_notification);

		view.setTag(holder);
		return view;
	}


	@Override
	public void bindView(View view, int i, HPGiftNotificationMessage notificationGroupRedPacketMessage, UIMessage uiMessage) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// If the current user is neither sender nor receiver, no branch matches and the text is
		// set to "". This also clears text left in a reused view.
		String messageContent = "";
		// Example: current user "7", sendUserId "7", endedRobGift "1" gives "你的礼物已被抢完", and the
		// receiver checks below are skipped.
		if (notificationGroupRedPacketMessage.getEndedRobGift().equals("1") && userId.equals(notificationGroupRedPacketMessage.getSendUserId())) { //礼物已被抢完
			messageContent = "你的礼物已被抢完";
		} else if (userId.equals(notificationGroupRedPacketMessage.getReceiveUserId())) {// 本人是领取者
			String sendUserName;
			// Equal sender and receiver ids mean the user took their own gift, so "你" replaces the
			// sender's name, giving "你领取你的礼物".
			if(notificationGroupRedPacketMessage.getSendUserId().equals(notificationGroupRedPacketMessage.getReceiveUserId())){
				sendUserName = "你";
			}else {
				sendUserName = notificationGroupRedPacketMessage.getSendUserName();
			}
			messageContent = "你领取" + sendUserName + "的礼物";

		} else if (userId.equals(notificationGroupRedPacketMessage.getSendUserId())) { //自己是发送方且不是领取方
			// Reached only when the user is the sender, the gift is not marked finished, and the
			// user is not the receiver.
			messageContent = notificationGroupRedPacketMessage.getReceiveUserName() + "领取你的礼物";
		}

		holder.groupGiftNotification.setText(messageContent);
	}
}
