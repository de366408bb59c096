/*
 * Hands each incoming intent to the SDK's handleIntent, both at creation and when the running
 * activity is reused; the SDK calls back onResp, which rebroadcasts the errCode and closes this
 * screen.
 */
package com.zalrerix.hiparty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat Pay result and hands its errCode (0 paid, -1 failed, -2 cancelled) on to
 * RechargeAmountActivity through the "com.zalrerix.hiparty.wxpay_receiver" broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String WXPAY_RECEIVER = "com.zalrerix.hiparty.wxpay_receiver";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created with a null app id; the api object is used only to dispatch incoming intents to
        // this handler.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(WXPAY_RECEIVER);
        intent.putExtra("errCode", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
