/*
 * Closes the current HTML page and returns a result to whatever started it. Optional JSON data
 * becomes a PageParameter stored under CLOSE_PARAM, and the activity finishes with RESULT_OK.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import android.app.Activity;
import android.content.Intent;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.PageParameter;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class ClosePageHandler implements WVJBWebViewClient.WVJBHandler {

    private HtmlActivity mHtmlActivity;

    public ClosePageHandler(HtmlActivity htmlActivity) {
        mHtmlActivity = htmlActivity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

        // Null data is allowed and yields a null extra instead of a parsed parameter.
        final PageParameter param = data == null ? null : JsonUtil.fromJson(data.toString(), PageParameter.class);
        Intent result = new Intent();
        result.putExtra("CLOSE_PARAM", param);

        // setResult must come before finish, or the caller would not get this Intent.
        mHtmlActivity.setResult(Activity.RESULT_OK, result);
        mHtmlActivity.finish();
    }

}
