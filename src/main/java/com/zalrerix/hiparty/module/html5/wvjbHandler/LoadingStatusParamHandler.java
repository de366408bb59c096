/*
 * Lets the page show or hide the activity's request-waiting indicator. The JSON payload is parsed
 * into LoadStatus: isShow true calls showRequestWaiting and false calls tryHideRequestWaiting. No
 * reply is sent.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class LoadingStatusParamHandler implements WVJBWebViewClient.WVJBHandler {

    private BaseActivity mActivity;

    public LoadingStatusParamHandler(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        LoadStatus loadStatus = JsonUtil.fromJson(data.toString(), LoadStatus.class);
        if (loadStatus.isShow) {
            mActivity.showRequestWaiting();
        } else {
            mActivity.tryHideRequestWaiting();
        }
    }

    /**
     * Payload shape; isShow picks show or hide.
     */
    public static class LoadStatus {
        public boolean isShow;
    }

}
