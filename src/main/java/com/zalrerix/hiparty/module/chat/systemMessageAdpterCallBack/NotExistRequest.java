/*
 * Fills a row with a fixed notice asking the user to upgrade. It hides the picture, divider and
 * button row, and shows the system head image with its click listener removed. Unlike the other
 * classes, it does not implement SystemMessageType, and it takes its arguments in a different
 * order.
 */
package com.zalrerix.hiparty.module.chat.systemMessageAdpterCallBack;

import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.adpter.SystemMessageAdapter;

/**
 * 消息不存在
 * */
public class NotExistRequest {

	public void request(SystemMessageAdapter.MessageViewHolder viewHolder, int position,
			SystemMessageAdapter messageAdapter) {
		viewHolder.giftIcon.setVisibility(View.GONE);
		viewHolder.viewLine.setVisibility(View.GONE);
		viewHolder.llSureView.setVisibility(View.GONE);
		viewHolder.civHeadImage.setImageResource(R.mipmap.xitongtouxiang);
		viewHolder.civHeadImage.setOnClickListener(null);
		messageAdapter.showItemView(position, viewHolder,
				"您的版本过低，无法正常显示系统消息，请升级后查看", "系统消息", "");
	}
}
