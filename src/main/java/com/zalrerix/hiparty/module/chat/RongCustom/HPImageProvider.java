package com.zalrerix.hiparty.module.chat.RongCustom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongSendMessageRunnable;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.UploadUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 图片：从相册选图，上传到 chat/image 后以图片消息发给当前会话
 */
public class HPImageProvider extends InputProvider.ExtendProvider {
    private final int SELECT_IMAGE = 51;
    private Context context;

    public HPImageProvider(RongContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_image_bg);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.rc_plugins_image);
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SELECT_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> images = data.getStringArrayListExtra("select_result");
        if (images == null || images.isEmpty()) {
            return;
        }
        final String targetId = ConversationActivity.mTargetId;
        final Conversation.ConversationType conversationType = ConversationActivity.mConversationType;
        UploadUtil.uploadReleasePicture(context, images, UserPrefs.get(context).getUserId(), UploadUtil.HI_CHAT_IMAGE,
                new UploadUtil.UploadCallback() {
                    @Override
                    public void onSuccess(String aliYunUrl, String imagePath) {
                        Uri localUri = Uri.fromFile(new File(imagePath));
                        ImageMessage imageMessage = ImageMessage.obtain(localUri, localUri);
                        imageMessage.setRemoteUri(Uri.parse(Config.HI_TASK_PIC_URL + aliYunUrl));
                        new RongSendMessageRunnable(imageMessage, targetId, conversationType).run();
                    }

                    @Override
                    public void onFailure(String imagePath) {
                    }

                    @Override
                    public void onAllProcessed(HashMap<String, String> successUploadedImageResults) {
                    }
                });
    }
}
