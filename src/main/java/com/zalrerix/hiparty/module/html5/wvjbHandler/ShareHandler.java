/*
 * Opens a share dialog on the activity, filled from the ShareParam that the web page sends as
 * JSON.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.common.view.ShareDialog;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.ShareParam;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class ShareHandler implements WVJBWebViewClient.WVJBHandler {
    private HtmlActivity mActivity;

    public ShareHandler(HtmlActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {

        // Expects non-null data. The dialog is built and shown at once, and jsCallback is never
        // answered.
        ShareParam shareParam = JsonUtil.fromJson(data.toString(), ShareParam.class);
        ShareDialog shareDialog = new ShareDialog(mActivity, shareParam);
        shareDialog.show();
    }
}
