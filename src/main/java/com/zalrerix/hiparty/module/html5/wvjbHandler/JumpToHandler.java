/*
 * Moves from the current page to another one: the JSON payload is parsed into a PageParameter
 * whose pageFrom, pageTo and extra go to HtmlActivity.jumpTo.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.PageParameter;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class JumpToHandler implements WVJBWebViewClient.WVJBHandler {

    private HtmlActivity mHtmlActivity;

    public JumpToHandler(HtmlActivity htmlActivity) {
        mHtmlActivity = htmlActivity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

        // Data is required here: calling toString on null data throws NullPointerException.
        PageParameter parameter = JsonUtil.fromJson(data.toString(), PageParameter.class);
        mHtmlActivity.jumpTo(parameter.pageFrom, parameter.pageTo, parameter.extra);
    }

}
