/*
 * Adds a gift entry to the chat input's extension panel. It supplies the icon and title, and on
 * tap starts the gift activity for a result. The target id and conversation type come from static
 * fields of ConversationActivity, so those fields must be set before the entry is tapped.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.shop.GiftActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

public class HPGroupGiftMessageProcider extends InputProvider.ExtendProvider {
	private Context context;
	/**
	 * The request code passed when starting the gift activity; onActivityResult receives it back
	 * as requestCode.
	 */
	private final int SEND_GIFT = 49;
	private HandlerThread mWorkThread;
	private Handler mUploadHandler;
	public HPGroupGiftMessageProcider(RongContext context) {
		super(context);
		// Starts a background looper thread at construction to create mUploadHandler, then quits it
		// because nothing in this plugin posts to that handler.
		mWorkThread = new HandlerThread("RongDemo");
		mWorkThread.start();
		mUploadHandler = new Handler(mWorkThread.getLooper());
		mWorkThread.quit();
		this.context = context;
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(R.drawable.rc_gift_bg);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return context.getString(R.string.rc_message_content_gift);
	}

	@Override
	public void onPluginClick(View view) {
		Intent intent = new Intent(context, GiftActivity.class);
		intent.putExtra(GiftActivity.SEND_GIFT_USER_ID, ConversationActivity.mTargetId);
		// The conversation type is sent as its integer value under the literal key
		// "conversationType", so the receiving activity must read it with that same key.
		intent.putExtra("conversationType",ConversationActivity.mConversationType.getValue());
		startActivityForResult(intent, SEND_GIFT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
