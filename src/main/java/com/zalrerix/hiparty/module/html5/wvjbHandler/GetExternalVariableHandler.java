/*
 * Answers the page's request for named host values. request parses a list of key names, looks each
 * one up in Config, UserPrefs, BaseParam or Orderhelper, and returns a map from name to value
 * through the callback. Names it doesn't know are shown in a banner and left out of the map.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.app.Activity;
import android.content.Context;

import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.module.html5.BaseParam;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.JsonUtil;
import com.zalrerix.hiparty.util.Orderhelper;

import java.util.HashMap;
import java.util.List;

public class GetExternalVariableHandler implements WVJBWebViewClient.WVJBHandler {

	private Context context;
	/**
	 * Fetched again from the context on every request rather than set in the constructor.
	 */
	private UserPrefs userPrefs;

	public GetExternalVariableHandler(Context context) {
		this.context = context;
	}

	@Override
	public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

		Key keyList = JsonUtil.fromJson(data.toString(), Key.class);
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		userPrefs = UserPrefs.get(context);

		// Without a callback nothing is looked up, so no order id is made and no banner shows.
		if (callback != null) {
			for (String item : keyList.keys) {
				switch (item) {
					case "API_ROOT_PATH":
						paramMap.put(item, Config.WEB_API_ROOT);
						break;
					case "API_BASE_PARAM":
						paramMap.put(item, new BaseParam(context));
						break;
					// LOGIN_USER_ID and CURRENT_USERID both return the same user id.
					case "LOGIN_USER_ID":
						paramMap.put(item, userPrefs.getUserId());
						break;
					case "SEND_WINE_ORDERNO":
						// Calls Orderhelper with a fixed argument on each request that asks for
						// this key.
						paramMap.put(item, Orderhelper.productOrderId("3001"));
						break;
					case "CURRENT_IN_BARID":
						paramMap.put(item, userPrefs.getIsOnlineBarId());
						break;
					case "CURRENT_USERID":
						paramMap.put(item, userPrefs.getUserId());
						break;
					case "CURRENT_USER_AVATAR":
						paramMap.put(item, userPrefs.getAvatarURL());
						break;
					case "CURRENT_USER_NICK_NAME":
						paramMap.put(item, userPrefs.getNickname());
						break;
					default:
						// Shows the unknown name with a fixed suffix; the context must be an
						// Activity for this cast.
						BannerTips.show((Activity) context, item + "么找到", 3);
						break;
				}
			}
			// A name listed twice writes the same map entry twice, so the map holds one value per
			// name.
			callback.callback(paramMap);
		}
	}

	public static class Key {
		public List<String> keys;
	}
}
