/*
 * Renders a system-message row saying someone joined the user's Hi, with a button that opens
 * MyHiActivity. request parses the TextMessage body as JSON into HiAcceptHi, builds the row text
 * from the responder's nickname, and passes title, text and button label to the adapter's
 * showItemView. HiTaskCLick keeps the adapter only to reach its context on click.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.content.Intent;
import android.view.View;

import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.HiAcceptHi;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.message.TextMessage;

/**
 * 有人接hi的
 */
public class AcceptHiTaskRequest  implements SystemMessageAdapter.SystemMessageType {

	public AcceptHiTaskRequest() {
	}

	@Override
	public void request(int position, SystemMessageAdapter messageAdapter,
			SystemMessageGroup systemMessageGroup,
			SystemMessageAdapter.MessageViewHolder viewHolder) {
		String sureContent = "去看看";
		String titleValue = "有人接Hi";
		String showCotent = "";

		// The cast assumes the group's message content is a TextMessage; any other content type
		// throws ClassCastException here.
		TextMessage textMessage = (TextMessage) systemMessageGroup.message.getContent();
		HiAcceptHi hiAcceptHi = JsonUtil.fromJson(textMessage.getContent(),
				HiAcceptHi.class);
		// If parsing yields null or no contentJson, showCotent stays empty and the row still shows
		// its title and button.
		if (hiAcceptHi != null && hiAcceptHi.contentJson != null) {
			showCotent = hiAcceptHi.contentJson.responderNickName  +"参加了 您发起的Hi";
		}
		
		viewHolder.tvSure.setOnClickListener(new HiTaskCLick(messageAdapter));
		messageAdapter.showItemView(position, viewHolder, showCotent,
				titleValue, sureContent);

		// Empty avatar and id strings go to setImageNick, so no avatar or user id is taken from
		// this message.
		messageAdapter.setImageNick(viewHolder.civHeadImage, "", "");
		viewHolder.llSureView.setVisibility(View.VISIBLE);
	}

	public class HiTaskCLick implements View.OnClickListener {
		private SystemMessageAdapter messageAdapter;

		public HiTaskCLick(SystemMessageAdapter messageAdapter) {
			this.messageAdapter = messageAdapter;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(messageAdapter.context, MyHiActivity.class);
			messageAdapter.context.startActivity(intent);
		}
	}
}
