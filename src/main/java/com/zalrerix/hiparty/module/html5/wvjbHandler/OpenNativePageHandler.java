/*
 * Bridge handler with an empty request body: the call returns at once and the page gets no reply.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;

public class OpenNativePageHandler implements WVJBWebViewClient.WVJBHandler {

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {


    }

}
