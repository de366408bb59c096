/*
 * Replies to the page with the close parameter held by the hosting HtmlActivity; the request data
 * is ignored, and nothing is sent when no callback is given.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;

public class GetResumeParamHandler implements WVJBWebViewClient.WVJBHandler {

    private HtmlActivity mHtmlActivity;

    public GetResumeParamHandler(HtmlActivity htmlActivity) {
        mHtmlActivity = htmlActivity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (callback != null) {
            callback.callback(mHtmlActivity.getCloseParam());
        }
    }

}
