/*
 * Bottom-anchored share sheet with one button per share target and a cancel button. Each target
 * button hands its type constant to a ShareListener when one is set, or otherwise calls share,
 * which passes the content, title, link and image of ShareParam to the matching ShareContent
 * method and hides the dialog. The context must be an Activity, because both the constructor and
 * show cast it.
 */
package com.zalrerix.hiparty.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.common.umeng.ShareContent;
import com.zalrerix.hiparty.module.html5.ShareParam;

public class ShareDialog extends Dialog {
    private Button mCancelBtn;
    private View mWeiBoBtn;
    private View mWeiXinBtn;
    private View mQQBtn;
    private View mPengYouQuanBtn;
    private Context context;
    /**
     * Type codes passed to ShareListener and share; share ignores any other value.
     */
    public static final int WB_SHARE = 0x000001;
    public static final int WX_SHARE = 0x000002;
    public static final int WXPYQ_SHARE = 0x000003;
    public static final int QQ_SHARE = 0x000004;
    public ShareContent shareContent;
    private ShareParam shareParam;
    private ShareListener shareListener;

    public ShareDialog(Context context, ShareParam shareParam) {
        super(context, R.style.dialog);
        this.context = context;
        this.shareParam = shareParam;
        // ShareContent is built from the Activity at construction, before the dialog is ever
        // shown.
        this.shareContent = new ShareContent((Activity) context);

    }

    /**
     * Runs after super.show(), which creates the window on the first show, then removes decor
     * padding and stretches the width to the default display width.
     */
    public void show() {
        super.show();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();//设置宽度
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on the first show; sets the content, then anchors the window to the bottom with the
     * dialog_list animation and a transparent background.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_share);
        mWeiBoBtn = findViewById(R.id.weiboShare);
        mWeiXinBtn = findViewById(R.id.wxShare);
        mQQBtn = findViewById(R.id.qqShare);
        mPengYouQuanBtn = findViewById(R.id.wxFShare);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //显示在底部
        window.setWindowAnimations(R.style.dialog_list); //显示动画
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Buttons are wired after setContentView so findViewById has views to return.
        initShareDialigClick(shareParam);
    }

    public void setShareParam(ShareParam shareParam) {
        this.shareParam = shareParam;
    }

    /**
     * The listeners never read this argument; share reads the field at click time, so
     * setShareParam after creation still changes what is shared.
     */
    private void initShareDialigClick(final ShareParam shareParam) {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the dialog and its views for the next show instead of dismissing
                // it.
                hide();
            }
        });
        mWeiBoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the built-in share; it must call share itself if that
                // behaviour is wanted.
                if (shareListener != null) {
                    shareListener.shared(WB_SHARE);
                } else {
                    share(WB_SHARE);
                }
            }
        });
        mQQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(QQ_SHARE);
                } else {
                    share(QQ_SHARE);
                }
            }
        });
        mPengYouQuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(WXPYQ_SHARE);
                } else {
                    share(WXPYQ_SHARE);
                }
            }
        });

        mWeiXinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(WX_SHARE);
                } else {
                    share(WX_SHARE);
                }
            }
        });
    }

    /**
     * shareParam must be non-null here; each known type hides the dialog after handing off, while
     * an unknown type neither shares nor hides.
     */
    public void share(int type) {
        switch (type) {
            case WB_SHARE:
                shareContent.SinaShare(shareParam.content, shareParam.title, shareParam.url, shareParam.imageUrl);
                hide();
                break;
            case WX_SHARE:
                shareContent.WXShare(shareParam.content, shareParam.title, shareParam.url, shareParam.imageUrl);
                hide();
                break;
            case WXPYQ_SHARE:
                shareContent.WXCircleShare(shareParam.content, shareParam.title, shareParam.url, shareParam.imageUrl);
                hide();
                break;
            case QQ_SHARE:
                shareContent.QQShare(shareParam.content, shareParam.title, shareParam.url, shareParam.imageUrl);
                hide();
                break;
        }
    }
    public interface ShareListener {
        void shared(int shareType);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

}
