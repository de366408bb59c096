/*
 * Writes a message sent by the page to Logcat at error level under the tag htmlActivity, sending
 * no reply.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Context;
import android.util.Log;

import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class LogHandler implements WVJBWebViewClient.WVJBHandler {

    private Context context;
    public LogHandler(Context context) {
        this.context = context;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        LogModel logModel = JsonUtil.fromJson(data.toString(), LogModel.class);
        Log.e("htmlActivity", logModel.message);
    }

	/**
	 * Payload shape parsed from the page's JSON.
	 */
	public static class LogModel {
		public String level;
		public String message;
	}

}
