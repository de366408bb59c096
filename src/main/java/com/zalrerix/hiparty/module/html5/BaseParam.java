/*
 * Gathers common request fields when built with a context: access token, version and device token
 * from Global, plus a fixed channel of 2.
 */
package com.zalrerix.hiparty.module.html5;

import android.content.Context;

import com.zalrerix.hiparty.common.config.Global;

public class BaseParam {
	public String accessToken;
	public int channel;
	public String version;
	public String deviceUniqueId;
	public BaseParam(Context context) {
		this.accessToken = Global.getAccessToken(context);
		this.channel = 2;
		this.version = Global.version;
		this.deviceUniqueId = Global.getDeviceToken(context);
	}
}
