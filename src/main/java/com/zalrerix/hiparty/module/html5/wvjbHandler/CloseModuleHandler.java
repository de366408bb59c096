/*
 * Closes the whole HTML module through the static HtmlActivity.closeApp. With no data, closeApp
 * gets null; otherwise the JSON is parsed into a PageParameter and handed over inside an Intent
 * under CLOSE_PARAM.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.content.Intent;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.PageParameter;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class CloseModuleHandler implements WVJBWebViewClient.WVJBHandler {

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data == null) {
            HtmlActivity.closeApp(null);
            return;
        }
        PageParameter param = JsonUtil.fromJson(data.toString(), PageParameter.class);

        Intent result = new Intent();
        // The CLOSE_PARAM key is the same one ClosePageHandler uses.
        result.putExtra("CLOSE_PARAM", param);

        HtmlActivity.closeApp(result);
    }

}
