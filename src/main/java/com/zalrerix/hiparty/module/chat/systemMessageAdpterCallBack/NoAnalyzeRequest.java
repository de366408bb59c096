/*
 * Renders system messages whose body is plain text rather than JSON. The TextMessage's extra code
 * chooses the title, button label and click target. request shows the raw text, sets the divider
 * and button row visibility for each code, and stores the code as the button's tag. TvSureClick
 * later reads that tag back to choose the screen to open. A code with no branch keeps an empty
 * title and the default label, and leaves visibility as the holder had it.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;
import com.zalrerix.hiparty.module.chat.entity.SystemMessageGroup;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.member.TradingRecordListActivity;
import com.zalrerix.hiparty.module.sign.CompleteDateActivity;

import io.rong.message.TextMessage;

/**
 * 无法解析的
 * */
public class NoAnalyzeRequest  implements SystemMessageAdapter.SystemMessageType {
	/**
	 * Intent extra key, set to true when CompleteDateActivity is opened for code "11".
	 */
	public static final String HEAD_FAIL = "head_fail";

	@Override
	public void request(int position, SystemMessageAdapter messageAdapter, SystemMessageGroup systemMessageGroup, SystemMessageAdapter.MessageViewHolder viewHolder) {
		viewHolder.giftIcon.setVisibility(View.GONE);
		TextMessage textMessage = (TextMessage) systemMessageGroup.message
				.getContent();

		boolean CLICK_FLAG = false;
		String titleValue = "";
		String sureContent = "点击查看";
		// The default text is the raw message body; only code "40" replaces it with a fixed
		// notice.
		String showCotent = textMessage.getContent();

		// Each clickable branch must set the button tag, because TvSureClick switches on the tag,
		// not on the message.
		if ("6".equals(textMessage.getExtra())) {
			titleValue = "消费兑换";
			sureContent = "点击查看";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTag("6");
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			viewHolder.llSureView.setVisibility(View.VISIBLE);
		} else if ("7".equals(textMessage.getExtra())) {
			titleValue = "嗨币奖励";
			// "7" shows only the text, with the button row and divider hidden.
			CLICK_FLAG = false;
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		} else if ("35".equals(textMessage.getExtra())) {
			titleValue = "礼物被退回";
			sureContent = "去看看";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTag("35");
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			viewHolder.llSureView.setVisibility(View.VISIBLE);
		} else if ("8".equals(textMessage.getExtra())) {
			// "8" sets the title and button text. It attaches no handler and hides the button.
			titleValue = "兑换嗨币";
			sureContent = "点击查看";
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		} else if ("13".equals(textMessage.getExtra())) {
			titleValue = "存酒过期提醒";
			sureContent = "点击查看";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTag("13");
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			viewHolder.llSureView.setVisibility(View.VISIBLE);
		} else if ("14".equals(textMessage.getExtra())) {
			titleValue = "存酒消息";
			sureContent = "点击查看";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTag("14");
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			viewHolder.llSureView.setVisibility(View.VISIBLE);
		} else if ("15".equals(textMessage.getExtra())) {
			titleValue = "取酒消息";
			sureContent = "点击查看";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTag("15");
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			viewHolder.llSureView.setVisibility(View.VISIBLE);
		} else if ("16".equals(textMessage.getExtra())) {
			titleValue = "举报反馈";
			sureContent = "";
			CLICK_FLAG = false;
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		} else if ("17".equals(textMessage.getExtra())
				|| "28".equals(textMessage.getExtra())) {
			if ("17".equals(textMessage.getExtra())) {
				titleValue = "举报反馈";
			} else {
				titleValue = "退出群聊";
			}

			sureContent = "";
			CLICK_FLAG = false;
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		} else if ("18".equals(textMessage.getExtra())) {
			titleValue = "举报反馈";
			sureContent = "";
			CLICK_FLAG = false;
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		} else if ("11".equals(textMessage.getExtra())) {
			sureContent = "去替换";
			titleValue = "头像违规";
			CLICK_FLAG = true;
			viewHolder.tvSure.setTag("11");
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			viewHolder.llSureView.setVisibility(View.VISIBLE);
		} else if ("37".equals(textMessage.getExtra())
				|| "38".equals(textMessage.getExtra())) {
			titleValue = "系统消息";
			sureContent = "去看看";
			CLICK_FLAG = true;
			viewHolder.llSureView.setVisibility(View.VISIBLE);
			viewHolder.viewLine.setVisibility(View.VISIBLE);
			// The tag is the extra itself, "37" or "38". TvSureClick sends both to
			// TradingRecordListActivity, as it does "6" and "35".
			viewHolder.tvSure.setTag(textMessage.getExtra());
		} else if ("40".equals(textMessage.getExtra())) {
			titleValue = "系统消息";
			CLICK_FLAG = false;
			showCotent = "由于你发布的动态不符合HiParty平台内容规范，已被平台删除！";
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		} else if ("41".equals(textMessage.getExtra())) {
			titleValue = "系统消息";
			CLICK_FLAG = false;
			viewHolder.viewLine.setVisibility(View.GONE);
			viewHolder.llSureView.setVisibility(View.GONE);
		}

		// Non-clickable codes hide the button row rather than clear the listener.
		if (CLICK_FLAG) {
			viewHolder.tvSure.setOnClickListener(new TvSureClick(
					messageAdapter));
		}
		viewHolder.giftIcon.setVisibility(View.GONE);
		messageAdapter.showItemView(position, viewHolder, showCotent,
				titleValue, sureContent);
		messageAdapter.setImageNick(viewHolder.civHeadImage, "", "");
	}

	public class TvSureClick implements View.OnClickListener {
		private SystemMessageAdapter messageAdapter;

		public TvSureClick(SystemMessageAdapter messageAdapter) {
			this.messageAdapter = messageAdapter;
		}

		@Override
		public void onClick(View v) {
			// The switch needs a non-null String tag. request sets one in every branch that
			// attaches this listener.
			String type = (String) v.getTag();
			switch (type) {
				case "6":
				case "35":
					Intent intent = new Intent(messageAdapter.context,
							TradingRecordListActivity.class);
					messageAdapter.context.startActivity(intent);
					break;
				case "11":
					Intent intent2 = new Intent(messageAdapter.context,
							CompleteDateActivity.class);
					intent2.putExtra(HEAD_FAIL, true);
					messageAdapter.context.startActivity(intent2);
					break;
				case "13":
				case "14":
				case "15":
					// Codes 13 to 15 open the same wine page in HtmlActivity from the app server
					// URL, with the context cast to Activity.
					HtmlActivity.startup((Activity) messageAdapter.context,
							Config.APP_SERVER_URL, "wine", "mywine.html");
					break;
				case "37":
				case "38":
					Intent intent3 = new Intent(messageAdapter.context,
							TradingRecordListActivity.class);
					messageAdapter.context.startActivity(intent3);
					break;
				// Any other tag opens nothing.
				default:
					break;
			}

		}
	}
}
