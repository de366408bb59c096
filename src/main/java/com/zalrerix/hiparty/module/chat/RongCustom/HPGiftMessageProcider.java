/*
 * Adds a gift entry to the chat input's extension panel, with its icon and title taken from
 * resources. A tap opens the gift picker for the current conversation. The target id and
 * conversation type are read from static fields of ConversationActivity, so they must be set
 * before the plugin is tapped. The picker starts with request code 49, and its result is only
 * passed to the superclass.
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

/**
 * Gift
 */
public class HPGiftMessageProcider extends InputProvider.ExtendProvider {

    private final int SEND_GIFT = 49;

    /**
     * The RongContext given to the constructor, used as the context of the picker intent.
     */
    private Context context;

    private HandlerThread mWorkThread;

    private Handler mUploadHandler;

    public HPGiftMessageProcider(RongContext context) {
        super(context);
        // Starts a worker thread to create mUploadHandler, then quits it because nothing in this
        // plugin posts to that handler.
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
    public  CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.rc_message_content_gift);
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(context, GiftActivity.class);
        intent.putExtra(GiftActivity.SEND_GIFT_USER_ID, ConversationActivity.mTargetId);
        // The type is passed as its integer value rather than the enum.
        intent.putExtra("conversationType", ConversationActivity.mConversationType.getValue());
        startActivityForResult(intent, SEND_GIFT);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
