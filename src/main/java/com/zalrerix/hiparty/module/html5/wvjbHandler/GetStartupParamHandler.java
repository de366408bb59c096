/*
 * Replies to the page with how it was opened: the URL of the page it came from and the startup
 * parameter map, both read from the hosting HtmlActivity and wrapped in a StartupParam. The
 * request data is ignored.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;

import java.util.HashMap;

public class GetStartupParamHandler implements WVJBWebViewClient.WVJBHandler {

    private HtmlActivity mHtmlActivity;

    public GetStartupParamHandler(HtmlActivity htmlActivity) {
        mHtmlActivity = htmlActivity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // With no callback there is no reply, so the activity is not queried.
        if (callback != null) {
            String fromPageUrl = mHtmlActivity.getFromPageUrl();
            HashMap<String, Object> startupParameter = mHtmlActivity.getStartupParameter();

            callback.callback(new StartupParam(fromPageUrl, startupParameter));
        }
    }

    /**
     * Reply object; param is typed Object so the startup map passes through unchanged.
     */
    public static class StartupParam {
        public StartupParam(String fromPageUrl, Object param) {
            this.fromPageUrl = fromPageUrl;
            this.param = param;
        }

        public String fromPageUrl;
        public Object param;
    }


}
