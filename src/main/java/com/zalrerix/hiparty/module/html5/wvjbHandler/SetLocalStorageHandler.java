/*
 * Stores a key/value pair sent by the web page in a LocalStorage built from the given context.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Context;

import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

/**
 * 存储本地变量
 */
public class SetLocalStorageHandler implements WVJBWebViewClient.WVJBHandler {
    private LocalStorage localStorage;

    public SetLocalStorageHandler(Context context) {
        localStorage = new LocalStorage(context);
    }

    /**
     * Html5调用
     * <p>
     * {
     * "key":"DingdongToken",
     * "value":"AbCdef"
     * }
     */
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
        // Null data, or JSON that parses to null, is ignored. Nothing is written and no reply is
        // sent through jsCallback.
        if (data != null) {
            LocalStorage.SetLocalStorageArgument localStorageArgument = JsonUtil.fromJson(data.toString(), LocalStorage.SetLocalStorageArgument.class);
            if (localStorageArgument != null) {
                localStorage.setLocalStorage(localStorageArgument);
            }
        }
    }
}
