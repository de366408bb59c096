/*
 * Sets the activity title from a title that the web page sends as JSON.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class TitleBarHandler implements WVJBWebViewClient.WVJBHandler {

    private HtmlActivity activity;

    public TitleBarHandler(HtmlActivity activity) {
        this.activity = activity;
    }

    /**
     * Html5调用
     * 设置标题的显示
     *
     *  {
     *      title: '页面标题',
     *      isHideBar: true // 是否隐藏导航栏
     *  }
     */
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {

        // Expects non-null data. The parsed title is passed to setTitle together with the fixed
        // flag true.
        TitleBar titleBar = JsonUtil.fromJson(data.toString(), TitleBar.class);
        activity.setTitle(titleBar.title, true);
    }

    class TitleBar{
        public String title;
        public boolean isHideBar;
    }
}
