/*
 * Shows a banner message requested by the web page. The page's message level is mapped to a
 * BannerTips level, and the type field picks a brief or a persistent banner.
 */
package com.zalrerix.hiparty.module.html5.wvjbHandler;

import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.module.html5.WVJBWebViewClient;
import com.zalrerix.hiparty.util.JsonUtil;

public class ShowBannerTipsHandler implements WVJBWebViewClient.WVJBHandler {
    private BaseActivity context;

    public ShowBannerTipsHandler(BaseActivity context) {
        this.context = context;
    }

    /**
     * Html5调用
     * <p>
     * {
     * "level": 1,
     * "message": "this is a message",
     * "type": 1
     * }
     * <p>
     * 1. 消息等级：1 成功 2 消息 3 警告 4 错误
     * 2. 消息提示类型：1 短暂消息提示 2 一直消息提示
     * 3. 消息
     */
    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
        AlertModel alertModel = JsonUtil.fromJson(data.toString(), AlertModel.class);
        // Stays 2 when level matches none of the four constants, for example level 0 or 5.
        int bannerTipsLevel = 2;
        // Mapping as coded: 4 (failed) and 3 (warning) both give 3, 2 (info) gives 4, and 1
        // (success) gives 2.
        switch (alertModel.level) {
            case MESSAGELEVEL.FAILED:
                bannerTipsLevel = 3;
                break;
            case MESSAGELEVEL.INFO:
                bannerTipsLevel = 4;
                break;
            case MESSAGELEVEL.WARNING:
                bannerTipsLevel = 3;
                break;
            case MESSAGELEVEL.SUCCESS:
                bannerTipsLevel = 2;
                break;
        }
        // Only type 1 gives a brief banner. Type 2, or any other value such as 0, gives a
        // persistent one.
        if (alertModel.type == BANNERTIPSSHOWTYPE.BANNERTIPS_SHORT) {
            BannerTips.show(context, alertModel.message, bannerTipsLevel);
        } else {
            BannerTips.showAlways(context, alertModel.message, bannerTipsLevel);
        }
    }

    /**
     * Field names match the keys of the JSON payload documented on request.
     */
    public static class AlertModel {
        public int level;
        public String message;
        public int type;
    }

    interface MESSAGELEVEL {
        int SUCCESS = 1;
        int INFO = 2;
        int WARNING = 3;
        int FAILED = 4;
    }

    interface BANNERTIPSSHOWTYPE {
        int BANNERTIPS_SHORT = 1;
        int BANNERTIPS_ALWAYS = 2;
    }
}
