/*
 * Renders an incoming Hi invitation with an accept button whose label and style depend on the
 * adapter's freeze flag and on the group's extra status code. request parses the TextMessage JSON
 * into HiMessage and shows its p2pMessage. The requester's avatar and id are used for the head
 * image. For clickable states the adapter's tvSureClick wires the button; for the others its
 * listener is cleared.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.view.Gravity;
import android.view.View;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.HiMessage;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.message.TextMessage;

/**
 * hi请求
 * */
public class HiInviteRequest  implements SystemMessageAdapter.SystemMessageType {


	@Override
	public void request(int position, SystemMessageAdapter messageAdapter, SystemMessageGroup systemMessageGroup, SystemMessageAdapter.MessageViewHolder viewHolder) {
		TextMessage textMessage = (TextMessage) systemMessageGroup.message
				.getContent();
		boolean CLICK_FLAG = false;
		HiMessage hiMessage = JsonUtil.fromJson(textMessage.getContent(),
				HiMessage.class);

		// The text, avatar and id all come from contentJson fields of the parsed HiMessage.
		String showCotent = hiMessage.contentJson.p2pMessage;
		String titleValue = "有人Hi你";
		String sureContent;
		String avatar = hiMessage.contentJson.requesterAvatar;
		String friendId = hiMessage.contentJson.requesterId;

		// 5是已接受，2011是已过期，2007是已取消
		if (messageAdapter.isFreeze) {
			sureContent = "已冻结";
			viewHolder.tvSure.setBackgroundResource(R.drawable.gray_color);
			viewHolder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
		} else if ("5".equals(systemMessageGroup.extra)) {
			// Unlike the other finished states, "5" keeps CLICK_FLAG true, so the gray accepted
			// button still gets the adapter's click wiring.
			sureContent = "已接受";
			CLICK_FLAG = true;
			viewHolder.tvSure.setBackgroundResource(R.drawable.gray_color);
			viewHolder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
		} else if ("2011".equals(systemMessageGroup.extra)) {
			sureContent = "已过期";
			viewHolder.tvSure.setBackgroundResource(R.drawable.gray_color);
			viewHolder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
		} else if ("2007".equals(systemMessageGroup.extra)) {
			sureContent = "已取消";
			viewHolder.tvSure.setBackgroundResource(R.drawable.gray_color);
			viewHolder.tvSure.setTextAppearance(App.instance, R.style.text3_14);
		} else {
			// Any other extra, including null, lands here and gets the blue, centered, clickable
			// accept button.
			sureContent = "接受";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTextAppearance(App.instance, R.style.text8_14);
			viewHolder.tvSure
					.setBackgroundResource(R.drawable.btn_blue_pressed);
			viewHolder.tvSure.setGravity(Gravity.CENTER);
		}

		viewHolder.giftIcon.setVisibility(View.GONE);

		if (CLICK_FLAG) {
			messageAdapter.tvSureClick(position, systemMessageGroup.message,
					viewHolder.tvSure);
		} else {
			// Frozen, expired and cancelled rows drop any listener left on a reused holder.
			viewHolder.tvSure.setOnClickListener(null);
		}
		messageAdapter.showItemView(position, viewHolder, showCotent,
				titleValue, sureContent);

		messageAdapter.setImageNick(viewHolder.civHeadImage, avatar, friendId);
		viewHolder.llSureView.setVisibility(View.VISIBLE);
	}
}
