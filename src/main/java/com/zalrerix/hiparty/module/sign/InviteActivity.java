/*
 * Shows the user's invite statistics and lets them share an invite link or display it as a QR
 * code. onCreate requests the invite info, whose reply fills the reward text, counts, invite code
 * and QR image. Sharing goes through a ShareDialog. Its channel listener builds share parameters
 * from the loaded code, reports the share to the server, then shares. isWeiBoShare is set on each
 * share and decides whether result banners appear. onActivityResult passes results to the SDK's
 * sign-on handler.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.umeng.ShareContent;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.ShareDialog;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.result.InviteResult;
import com.zalrerix.hiparty.module.html5.ShareParam;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.CommonMethod;
import com.zalrerix.hiparty.util.CreateRQImageHelper;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Date;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.inviteNum)
    TextView inviteNum;//邀请人数
    @InjectView(R.id.inviteHiCoin)
    TextView inviteHiCoin;//获取Hi币
    @InjectView(R.id.shearBtn)
    Button shearBtn;
    @InjectView(R.id.hiBiText)
    TextView hiBiText;
    @InjectView(R.id.guanbiBtn)
    View guanbiBtn;
    @InjectView(R.id.qrCodeBtn)
    View qrCodeBtn;
    @InjectView(R.id.QRLayout)
    View QRLayout;
    @InjectView(R.id.qrCodeImage)
    ImageView qrCodeImage;

    /**
     * Created once in onCreate. Its shareContent carries the result listener and, in
     * onActivityResult, supplies the sign-on handler.
     */
    ShareDialog dialog;

    /**
     * Set from the invite-info reply and read whenever a share link is built.
     */
    String myInviteCode;


    private String content = "还能约现场的帅哥美女，社交从未如此真实！";
    private String title = "送你Hi币~来HiParty兑换实物礼品！";

    /**
     * Set by the channel listener before each share. shareSuccess and shareFailure show a banner
     * only after channel 1 was chosen.
     */
    boolean isWeiBoShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.inject(this);
        setTitle(getString(R.string.share_title),true);
        shearBtn.setOnClickListener(this);
        qrCodeBtn.setOnClickListener(this);
        guanbiBtn.setOnClickListener(this);

        // The request is started before the dialog is created; its reply touches only views and
        // myInviteCode, not the dialog.
        getMyInviteInfo();
        dialog = new ShareDialog(this,null);
        dialog.shareContent.setShareListener(new ShareContent.ShareListener() {
            @Override
            public void shareSuccess() {
                if(isWeiBoShare){
                    BannerTips.show(InviteActivity.this, "分享成功", 2);
                }
            }

            @Override
            public void shareFailure() {
                if(isWeiBoShare){
                    BannerTips.show(InviteActivity.this, "分享失败", 3);
                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qrCodeBtn:
                QRLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.shearBtn:

                // Each tap installs a new listener, replacing the previous one, before the dialog
                // is shown.
                dialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void shared(int channelId) {

                        ShareParam shareParam = new ShareParam();

                        shareParam.content = content;
                        shareParam.title = title;
                        // Built at share time, so shareTime is the moment of sharing and platform
                        // is the chosen channel id.
                        shareParam.url = Config.APP_SERVER_URL+ "/InviteShare/Invite.html?inviteCode=" + myInviteCode + "&shareTime=" + new Date().getTime() + "&platform=" + channelId;

                        // For channel 1, title and content are swapped and a different image is
                        // used. Other channels reassign the values already set above.
                        if(channelId == 1){//微博的处理
                            shareParam.content = title;
                            shareParam.title = content;
                            shareParam.imageUrl = "http://pic.example/share.jpg";
                            isWeiBoShare = true;
                        }else {//其他几个平台
                            shareParam.imageUrl = "http://pic.example/hi_others/invite-share.jpg";
                            shareParam.content = content;
                            shareParam.title = title;
                            isWeiBoShare = false;
                        }

                        // The server notice runs alongside the share. Its success reply is
                        // ignored, and the share does not wait for it.
                        shareInvite(channelId);
                        // The parameters must be set before share(channelId) so the dialog shares
                        // this link.
                        dialog.setShareParam(shareParam);
                        dialog.share(channelId);
                    }
                });
                dialog.show();
                break;
            case R.id.guanbiBtn:
                QRLayout.setVisibility(View.GONE);
                break;
        }
    }

    //分享时通知服务器
    private void shareInvite(final int channelId){
        HiPartyApi.shareInvite(new ApiCallback<BaseResult>(this) {
            @Override
            public void onSuccess(BaseResult baseResult) {
            }
        },channelId);
    }


    private void getMyInviteInfo(){
        HiPartyApi.getMyInviteInfo(new ApiCallback<InviteResult>(this) {
            @Override
            public void onSuccess(InviteResult result) {
                String hiCoin = result.result.rewardConfigAmount;
                // The same amount fills both places in the sentence.
                hiBiText.setText("送好友"+hiCoin+"Hi币,你将获得"+hiCoin+"Hi币奖励");

                myInviteCode = result.result.myInviteCode;
                // The QR link carries a fixed platform value of 5 and the creation time, while
                // shared links carry the channel id instead. The image is 200 dp square. It is
                // built once the invite code has loaded.
                String inviteUrl =  Config.APP_SERVER_URL + "/InviteShare/Invite.html?inviteCode=" + myInviteCode + "&shareTime=" + new Date().getTime() + "&platform=5";
                Bitmap bitmap = CreateRQImageHelper.createQRImage(inviteUrl, CommonMethod.dip2px(200),CommonMethod.dip2px(200));
                qrCodeImage.setImageBitmap(bitmap);
                inviteNum.setText(result.result.inviteCount);
                // Calling equals on the literal also sends a null installReward to the else branch
                // instead of throwing.
                if("0".equals(result.result.installReward)){//未下载
                    inviteHiCoin.setText(result.result.inviteReward + "");
                }else{//已下载
                    inviteHiCoin.setText((30 + result.result.inviteReward) + "");
                }


            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to the sign-on handler registered for this request code; codes with no
        // handler are ignored.
        UMSsoHandler ssoHandler = dialog.shareContent.mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
