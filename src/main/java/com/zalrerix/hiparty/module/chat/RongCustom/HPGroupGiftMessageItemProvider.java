/*
 * Draws a gift message bubble with the gift's image, its name in corner brackets, and its price
 * followed by a currency string. newView inflates the layout, looks up the widgets once, and keeps
 * them in a ViewHolder stored as the view's tag. bindView reads them back and fills them for each
 * message. The bubble background and the visibility of one region switch with the message
 * direction. Picasso loads the image asynchronously.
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

@ProviderTag(messageContent = HPGroupGiftMessage.class)
public class HPGroupGiftMessageItemProvider extends IContainerItemProvider.MessageProvider<HPGroupGiftMessage> {

	/**
	 * Pixel size converted once from 50dp when the provider is created; it is used for both width
	 * and height, so every gift image is resized to a square.
	 */
	private int GIFT_IMAGE_WIDTH = CommonMethod.dip2px(50.0f);
	private Context context;

	@Override
	public Spannable getContentSummary(HPGroupGiftMessage data) {
		return null;
	}

	@Override
	public void onItemClick(View view, int position, HPGroupGiftMessage content, UIMessage message) {

	}

	@Override
	public void onItemLongClick(View view, int position, HPGroupGiftMessage content, UIMessage message) {

	}



	class ViewHolder {
		ImageView ivGiftImage;
		RelativeLayout rlGift;
		TextView tvGlod;
		TextView tvGiftName;
		LinearLayout llGiftPrice;
		TextView tvSendMeGift;
		RelativeLayout rlNoteClick;
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_custom_gift, null);

		// Kept so that bindView can look up the currency string resource, which means bindView
		// depends on newView having run first.
		this.context = context;

		ViewHolder holder = new ViewHolder();
		holder.ivGiftImage = (ImageView) view.findViewById(R.id.iv_gift_image);
		holder.rlGift = (RelativeLayout) view.findViewById(R.id.rl_gift);
		holder.tvGlod  = (TextView) view.findViewById(R.id.tv_gold);
		holder.tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
		holder.llGiftPrice = (LinearLayout) view.findViewById(R.id.ll_gift_price);
		holder.tvSendMeGift = (TextView) view.findViewById(R.id.tv_send_me_gift);
		holder.rlNoteClick = (RelativeLayout) view.findViewById(R.id.rl_note_click);

		view.setTag(holder);
		return view;
	}



	@Override
	public void bindView(View view, int i, HPGroupGiftMessage hpGroupGiftMessage, UIMessage uiMessage) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// Sent messages get the right-side bubble and hide rlNoteClick, while received ones get
		// the left-side bubble and show it. Both branches set both properties, so a reused view
		// never keeps the other direction's state.
		if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
			holder.rlGift.setBackgroundResource(R.mipmap.rc_ic_no_right);
			holder.rlNoteClick.setVisibility(View.GONE);
		}else {
			holder.rlGift.setBackgroundResource(R.mipmap.rc_ic_no_left);
			holder.rlNoteClick.setVisibility(View.VISIBLE);
		}
		holder.tvSendMeGift.setVisibility(View.VISIBLE);
		holder.tvSendMeGift.setText("送你礼物");


		holder.tvGiftName.setText("「" + hpGroupGiftMessage.getGiftName() + "」");
		// Example: a price of "100" is shown as "100" followed directly by the hi_bi string
		// resource, with no separator.
		holder.tvGlod.setText(hpGroupGiftMessage.getGiftPrice() + context.getString(R.string.hi_bi));
		// While loading, and on failure, the same default image is shown. The application-instance
		// tag groups these requests so they can be paused or cancelled together by that tag.
		Picasso.with(App.getInstance())
				.load(hpGroupGiftMessage.getGiftUrl())
				.placeholder(R.mipmap.morentupian)
				.error(R.mipmap.morentupian)
				.resize(GIFT_IMAGE_WIDTH, GIFT_IMAGE_WIDTH)
				.tag(App.getInstance())
				.into(holder.ivGiftImage);

	}
}
