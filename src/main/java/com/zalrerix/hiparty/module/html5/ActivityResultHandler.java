package com.zalrerix.hiparty.module.html5;

import android.content.Intent;

/** 回调处理器 **/
public interface ActivityResultHandler {
	/** 请求码 **/
	public int getRequestCode();

	/** 回应码 **/
	public int getResponseCode();

	/** 处理请求 **/
	public void handle(Intent data);
}
