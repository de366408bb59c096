/*
 * Renders a wine-gift card with an image, a text line, and either a label or an expected accept
 * time. newView inflates the layout and caches its widgets in a ViewHolder stored as the view's
 * tag. bindView sets the background and visible parts from the message direction and displayTag,
 * then hands the image view and wine url to a Handler instead of loading directly. MHandler
 * reaches the provider through a WeakReference and forwards each message to msgHandler. msgHandler
 * loads the image with Picasso, or shows a default image when the url is empty.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.lang.ref.WeakReference;

@ProviderTag(messageContent = HPPresentWineMessage.class)
public class HPPresentWineMessageItemProvider extends IContainerItemProvider.MessageProvider<HPPresentWineMessage> {

	/**
	 * Created in the constructor with no Looper argument, so it binds to the creating thread's
	 * looper. The provider must therefore be built on a thread that has one, and msgHandler runs
	 * on that thread.
	 */
	private Handler mHandler;

	public HPPresentWineMessageItemProvider() {
		mHandler = new MHandler(this);
	}

	@Override
	public Spannable getContentSummary(HPPresentWineMessage data) {
		return null;
	}

	@Override
	public void onItemClick(View view, int position, HPPresentWineMessage content, UIMessage message) {

	}

	@Override
	public void onItemLongClick(View view, int position, HPPresentWineMessage content, UIMessage message) {

	}



	class ViewHolder {
		CircleImageView civUserImage;
		TextView tvPresentWineTime;
		LinearLayout rlVicard;
		TextView tvNickName;
		RelativeLayout rlVisitCart;
		TextView tvVisitCard;
		ViewGroup viewGroup;
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_custom_card, null);

		ViewHolder holder = new ViewHolder();
		holder.civUserImage = (CircleImageView) view.findViewById(R.id.civ_user_image);
		holder.tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);
		holder.rlVicard = (LinearLayout) view.findViewById(R.id.rl_vicard);
		holder.rlVisitCart = (RelativeLayout) view.findViewById(R.id.rl_visit_cart);
		holder.tvPresentWineTime = (TextView) view.findViewById(R.id.tv_present_wine_time);
		holder.tvVisitCard = (TextView) view.findViewById(R.id.tv_visit_card);
		holder.viewGroup = group;
		view.setTag(holder);
		return view;
	}



	@Override
	public void bindView(View view, int i, HPPresentWineMessage presentWineMessage, UIMessage uiMessage) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// Sent with displayTag "1": label 赠酒 shown and time hidden. Sent with any other tag: time
		// shown and label row hidden. Received: always the label and the left-side bubble. Each
		// branch sets visibility explicitly, so reused views do not keep stale state.
		if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
			holder.rlVicard.setBackgroundResource(R.mipmap.rc_ic_no_right);
			if (presentWineMessage.getDisplayTag().equals("1")) {
				holder.tvPresentWineTime.setVisibility(View.GONE);
				holder.rlVisitCart.setVisibility(View.VISIBLE);
				holder.tvVisitCard.setVisibility(View.VISIBLE);
				holder.tvVisitCard.setText("赠酒");
			}else {
				holder.tvPresentWineTime.setVisibility(View.VISIBLE);
				holder.rlVisitCart.setVisibility(View.GONE);
				holder.tvPresentWineTime.setText(presentWineMessage.getExpectAcceptTime());
			}
		}else {
			holder.tvPresentWineTime.setVisibility(View.GONE);
			holder.rlVisitCart.setVisibility(View.VISIBLE);
			holder.tvVisitCard.setVisibility(View.VISIBLE);
			holder.tvVisitCard.setText("赠酒");
			holder.rlVicard.setBackgroundResource(R.mipmap.rc_ic_no_left);
		}
		holder.tvNickName.setVisibility(View.VISIBLE);
		// The text line is made visible and filled in every case, whatever the direction.
		holder.tvNickName.setText(presentWineMessage.getContent());

		// 图片加载交给 Handler 处理
		String uriValue = presentWineMessage.getWineUrl();
		// sendMessage only queues this message, so msgHandler runs after bindView has returned, on
		// a later pass of the handler's looper.
		android.os.Message msg = new android.os.Message();
		ImageValue imageValue = new ImageValue();
		imageValue.civUserImage = holder.civUserImage;
		imageValue.avatarUrl = uriValue;
		msg.obj = imageValue;
		mHandler.sendMessage(msg);
	}

	/**
	 * Being a static nested class, it holds no hidden reference to the provider. Through the
	 * WeakReference, the provider can be collected while messages are queued, in which case the
	 * message is dropped.
	 */
	private static class MHandler extends Handler {
		private WeakReference<HPPresentWineMessageItemProvider> hpPresentWeakReference;

		public MHandler(HPPresentWineMessageItemProvider hpVisitCardMessageItemProvider) {
			this.hpPresentWeakReference = new WeakReference<>(hpVisitCardMessageItemProvider);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (hpPresentWeakReference.get() != null) {
				hpPresentWeakReference.get().msgHandler(msg);
			}
		}
	}

	public void msgHandler(android.os.Message msg) {
		ImageValue imageValue = (ImageValue) msg.obj;
		// A null or empty url skips Picasso and sets the default wine image directly.
		if (!TextUtils.isEmpty(imageValue.avatarUrl)) {
			Picasso.with(App.getInstance()).load(imageValue.avatarUrl)
					.placeholder(R.mipmap.storage_wine)
					.error(R.mipmap.storage_wine)
					.tag(App.getInstance())
					.into(imageValue.civUserImage);
		}else {
			imageValue.civUserImage.setImageResource(R.mipmap.storage_wine);
		}
	}

	/**
	 * Pairs the target image view with the url it should show, as the payload of one handler
	 * message.
	 */
	public class ImageValue {
		public CircleImageView civUserImage;
		public String avatarUrl;
	}
}
