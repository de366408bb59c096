/*
 * Renders a broadcast system message whose text, button label, optional picture and optional
 * button link all come from the message JSON. request parses the TextMessage into
 * BroadCastMessage. When a buttonUrl exists it shows the button row and binds BroadCastClick,
 * which opens that link in HtmlActivity. Otherwise the button row and divider are hidden. Title,
 * text and label then go to showItemView, and the head image gets an empty avatar and id.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.BroadCastMessage;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.util.JsonUtil;
import com.squareup.picasso.Picasso;

import io.rong.message.TextMessage;

/**
 * 广播
 */
public class BroadCastRequest implements SystemMessageAdapter.SystemMessageType {

	public BroadCastRequest() {
	}

	@Override
	public void request(int position, SystemMessageAdapter messageAdapter,
			SystemMessageGroup systemMessageGroup,
			SystemMessageAdapter.MessageViewHolder viewHolder) {
		TextMessage textMessage = (TextMessage) systemMessageGroup.message.getContent();
		// These defaults stay when parsing fails or contentJson is null: empty title, text and
		// label, and no click handler.
		String showCotent = "";
		String titleValue = "";
		String sureContent = "";
		boolean CLICK_FLAG = false;

		BroadCastMessage broadCastMessage = JsonUtil.fromJson(
				textMessage.getContent(), BroadCastMessage.class);
		if (broadCastMessage != null && broadCastMessage.contentJson != null) {
			showCotent = broadCastMessage.contentJson.text;
			sureContent = broadCastMessage.contentJson.buttonText;
			titleValue = "系统消息";
			// The picture is loaded with Picasso. The same default-avatar drawable is its
			// placeholder and its error image, and the load is tagged with the App instance.
			if (!TextUtils.isEmpty(broadCastMessage.contentJson.photoUrl)) {
				viewHolder.giftIcon.setVisibility(View.VISIBLE);
				Picasso.with(App.getInstance())
						.load(broadCastMessage.contentJson.photoUrl)
						.placeholder(R.mipmap.morentouxiang)
						.error(R.mipmap.morentouxiang)
						.tag(App.getInstance()).into(viewHolder.giftIcon);
			}
			// 判断有没有按钮链接
			if (!TextUtils.isEmpty(broadCastMessage.contentJson.buttonUrl)) {
				CLICK_FLAG = true;
				viewHolder.llSureView.setVisibility(View.VISIBLE);
			} else {
				CLICK_FLAG = false;
				viewHolder.viewLine.setVisibility(View.GONE);
				viewHolder.llSureView.setVisibility(View.GONE);
			}
		}

		// CLICK_FLAG can only become true inside the parsed branch, so
		// broadCastMessage.contentJson is non-null when it is read here.
		if (CLICK_FLAG) {
			viewHolder.tvSure
					.setOnClickListener(new BroadCastClick(messageAdapter.context,broadCastMessage.contentJson.buttonUrl));
		}

		messageAdapter.showItemView(position, viewHolder, showCotent,
				titleValue, sureContent);

		messageAdapter.setImageNick(viewHolder.civHeadImage, "", "");
	}

	public class BroadCastClick implements View.OnClickListener {
		private Context context;
		private String buttonUrl;

		public BroadCastClick(Context context,String buttonUrl) {
			this.context = context;
			this.buttonUrl = buttonUrl;
		}

		@Override
		public void onClick(View v) {
			// The context is cast to Activity, so the adapter needs an Activity context or the
			// click throws ClassCastException. Two empty strings come first, and the link is
			// passed last.
			HtmlActivity.startup((Activity) context, "","",buttonUrl);
		}
	}
}
