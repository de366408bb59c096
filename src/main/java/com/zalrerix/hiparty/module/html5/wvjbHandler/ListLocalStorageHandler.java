/*
 * Reads stored values for the page from the SQLite-backed LocalStorage. The JSON payload names a
 * group key and a list of keys, and the matching values go back through the callback. Null data or
 * a null parse result gives no reply.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Context;

import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

import java.util.List;

public class ListLocalStorageHandler implements WVJBWebViewClient.WVJBHandler {

    private LocalStorage localStorage;

    public ListLocalStorageHandler(Context context) {
        // Each handler instance builds its own LocalStorage on the same database file.
        localStorage = new LocalStorage(context);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

        if (data != null) {
            LocalStorage.GetLocalStorageArgument ags = JsonUtil.fromJson(data.toString(), LocalStorage.GetLocalStorageArgument.class);
            if (ags != null) {
                // The query runs even when callback is null; only the reply is skipped.
                List<String> result = localStorage.getLocalStorages(ags);
                if (callback != null) {
                    callback.callback(result);
                }
            }
        }
    }
}
