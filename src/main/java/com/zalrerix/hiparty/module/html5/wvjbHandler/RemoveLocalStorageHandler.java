/*
 * Deletes stored values for the page through LocalStorage: the JSON payload names a group key and
 * an optional key, and removeLocalStorage deletes that key or, when the key is empty, the whole
 * group. No reply is sent.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Context;

import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class RemoveLocalStorageHandler implements WVJBWebViewClient.WVJBHandler {

    private LocalStorage localStorage;

    public RemoveLocalStorageHandler(Context context) {
        localStorage = new LocalStorage(context);
    }


    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Null data or a null parse result is ignored.
        if (data != null) {
            LocalStorage.RemoveLocalStorageArgument ags = JsonUtil.fromJson(data.toString(), LocalStorage.RemoveLocalStorageArgument.class);
            if (ags != null) {
                localStorage.removeLocalStorage(ags);
            }
        }
    }

}
