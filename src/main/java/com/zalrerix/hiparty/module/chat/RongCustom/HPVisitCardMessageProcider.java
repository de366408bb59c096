/*
 * Adds a business-card entry to the chat input panel. A click opens SelectFriendActivity with
 * select type "4" and SendCardVisitRequest.TYPE set to 1, under request code VISITE_CARD.
 * onActivityResult passes the result only to the superclass. Each instance starts its own
 * HandlerThread to back mUploadHandler.
 */
package com.zalrerix.hiparty.module.chat.RongCustom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.SendCardVisitRequest;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * Function: 显示个人名片
 */
public class HPVisitCardMessageProcider extends InputProvider.ExtendProvider {
    /**
     * Request code for the friend picker launched in onPluginClick.
     */
    public static final int VISITE_CARD = 50;
    private HandlerThread mWorkThread;
    private Handler mUploadHandler;// 发送数据的子线程
    private Context context;

    public HPVisitCardMessageProcider(RongContext context) {
        super(context);
        mWorkThread = new HandlerThread("RongDemo");
        mWorkThread.start();
        mUploadHandler = new Handler(mWorkThread.getLooper());
        this.context = context;
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_visi_card_bg);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.rc_message_content_visi_card);
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra(SelectFriendActivity.SELECT_TYPE, "4");
        intent.putExtra(SendCardVisitRequest.TYPE, 1);
        // Launched with the provider's own startActivityForResult rather than the activity's,
        // unlike the select-video path.
        startActivityForResult(intent, VISITE_CARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
