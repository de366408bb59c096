/*
 * Shows a message from the web page as a banner tip on the hosting activity. The JSON payload is
 * parsed into AlertModel, and only type DIALOG sends a reply to the page, with an empty string, so
 * the page can continue once the alert is shown.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.app.Activity;
import android.content.Context;

import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class AlertHandler implements WVJBWebViewClient.WVJBHandler {

    /**
     * Alert type codes the page may send in AlertModel.type.
     */
    interface EALERTTYPE {
        /** 1短时间 不带X号 **/
        int BANNERTIPS_SHORT = 1;
        /** 2长时间 带X号 **/
        int BANNERTIPS_ALWAYS = 2;
        /** 3对话框 **/
        int DIALOG = 3;
    }

    private Context context;

    public AlertHandler(Context context) {
        this.context = context;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        AlertModel alertModel = JsonUtil.fromJson(data.toString(), AlertModel.class);

        // The context must be an Activity because of this cast, and the message is shown whatever
        // the type.
        BannerTips.show((Activity)context, alertModel.message, 3);

        // A null callback means the page expects no reply.
        if (alertModel.type == EALERTTYPE.DIALOG && callback != null) {
            callback.callback("");
        }
    }

    public static class AlertModel {
        public String message;
        public int type;
        public int level;
    }

}
