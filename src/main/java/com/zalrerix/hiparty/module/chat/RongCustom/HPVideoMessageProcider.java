/*
 * Serves two chat input-panel entries with one class, chosen by the constructor's video type. With
 * SHOOT_VIDEO it shows the shoot icon and title, and a click starts recording through a
 * RecorderVideo kept on the provider. Any other type shows the select icon and title, and a click
 * opens SelectVideoActivity from the conversation activity. onActivityResult only passes results
 * to the superclass.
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
import com.zalrerix.hiparty.module.video.RecorderVideo;
import com.zalrerix.hiparty.module.video.SelectVideoActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * Function: 短视频的输入扩展项
 */
public class HPVideoMessageProcider extends InputProvider.ExtendProvider {
    /**
     * Also serves as the constructor's mode value: 1 selects recording, and any other value,
     * SELECT_VIDEO included, selects picking a video.
     */
    public static final int SHOOT_VIDEO = 1;
    public static final int SELECT_VIDEO = 2;
    private HandlerThread mWorkThread;
    private Handler mUploadHandler;// 发送数据的子线程
    public ConversationActivity mConversationActivity;
    private Context context;
    private final int SEND_GIFT = 49;
    private int VIEDEO_TYPE = 0;//视频操作的类型，当为1时，为短视频；其他为视频选择

    RecorderVideo video;

    public HPVideoMessageProcider(ConversationActivity mConversationActivity, RongContext context, int viedeoType) {
        super(context);
        this.mConversationActivity = mConversationActivity;
        mWorkThread = new HandlerThread("RongDemo");
        mWorkThread.start();
        mUploadHandler = new Handler(mWorkThread.getLooper());
        mWorkThread.quit();
        this.context = context;
        VIEDEO_TYPE = viedeoType;
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        // The icon and the title branch on the same type test, so an instance always shows a
        // matching pair.
        if (VIEDEO_TYPE == SHOOT_VIDEO)
            return context.getResources().getDrawable(R.drawable.shoot_video);
        else
            return context.getResources().getDrawable(R.drawable.select_video);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        if (VIEDEO_TYPE == SHOOT_VIDEO)
            return context.getString(R.string.rc_shoot_video);
        else
            return context.getString(R.string.rc_select_video);
    }

    //点击弹框对应的方法
    @Override
    public void onPluginClick(View view) {
        if (VIEDEO_TYPE == SHOOT_VIDEO) {
            // Created on the first click with the conversation activity and the value 10, then
            // reused for every later click.
            if (video == null)
                video = new RecorderVideo(mConversationActivity, 10);
            video.startRecordActivity();
        } else {
            // Started from the activity, so the result goes to
            // ConversationActivity.onActivityResult, not to this provider.
            Intent intent = new Intent(mConversationActivity, SelectVideoActivity.class);
            mConversationActivity.startActivityForResult(intent, SelectVideoActivity.REQUSET_SELECT_VIDEO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
