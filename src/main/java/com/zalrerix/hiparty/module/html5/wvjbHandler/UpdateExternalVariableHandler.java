/*
 * Answers a web page request to update a named variable by showing a banner. The two known keys
 * echo their value after "ok", and any other key shows "no var key".
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.app.Activity;
import android.content.Context;

import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class UpdateExternalVariableHandler implements WVJBWebViewClient.WVJBHandler {
    private Context context;

    public UpdateExternalVariableHandler(Context context) {
        this.context = context;
    }

    /**
     * Html5调用
     * <p>
     * {
     * "key":"API_ROOT_PATH",
     * "value":"http://api.example"
     * }
     */
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
        // Expects non-null data and a non-null key, because a switch on a null String throws
        // NullPointerException.
        UpdateExternalVariableHandler.Key key = JsonUtil.fromJson(data.toString(), UpdateExternalVariableHandler.Key.class);
        switch (key.key) {
            case "API_ROOT_PATH":
                // The context must be an Activity for this cast to succeed. Every branch shows its
                // banner at level 3.
                BannerTips.show((Activity) context, "ok" + key.value, 3);
                break;
            case "API_BASE_PARAM":
                BannerTips.show((Activity) context, "ok" + key.value, 3);
                break;
            default:
                BannerTips.show((Activity) context, "no var key", 3);
                break;
        }
    }

    /**
     * value is concatenated through its toString, so a missing value would display as "oknull".
     */
    public static class Key {
        public String key;
        public Object value;
    }
}
