/*
 * Joins the title, text and link into one status line and hands it, with an optional picture, to a
 * UMeng social controller. The controller then posts to the chosen platform. The four public
 * methods differ only in the platform they pass to share. The listener is read when the post
 * completes, so it should be set before sharing.
 */
package com.zalrerix.hiparty.common.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link with a text, title and picture to Weibo, WeChat, WeChat Moments or QQ through the
 * UMeng share service, and reports the outcome to the listener.
 */
public class ShareContent {

    /**
     * The UMeng result code this class counts as success; any other code goes to shareFailure.
     */
    private static final int SUCCESS = 200;

    public UMSocialService mController;
    private Activity activity;
    private ShareListener shareListener;

    public interface ShareListener {
        void shareSuccess();

        void shareFailure();
    }

    public ShareContent(Activity activity) {
        this.activity = activity;
        // Every instance asks the factory for the controller under the same descriptor string.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void SinaShare(String content, String title, String url, String imageUrl) {
        share(SHARE_MEDIA.SINA, content, title, url, imageUrl);
    }

    public void WXShare(String content, String title, String url, String imageUrl) {
        share(SHARE_MEDIA.WEIXIN, content, title, url, imageUrl);
    }

    public void WXCircleShare(String content, String title, String url, String imageUrl) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, content, title, url, imageUrl);
    }

    public void QQShare(String content, String title, String url, String imageUrl) {
        share(SHARE_MEDIA.QQ, content, title, url, imageUrl);
    }

    /**
     * Builds the text as title, newline, content, space, url, leaving out any empty part. For
     * example, title "Party", content "Join us" and url "u" give "Party\nJoin us u".
     */
    private void share(SHARE_MEDIA media, String content, String title, String url, String imageUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(' ').append(url);
        }
        mController.setShareContent(text.toString());
        // With no image URL, this method sets no picture.
        if (!TextUtils.isEmpty(imageUrl)) {
            mController.setShareMedia(new UMImage(activity, imageUrl));
        }
        mController.postShare(activity, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode) {
                // With no listener set, the result is dropped.
                if (shareListener == null) {
                    return;
                }
                if (eCode == SUCCESS) {
                    shareListener.shareSuccess();
                } else {
                    shareListener.shareFailure();
                }
            }
        });
    }
}
