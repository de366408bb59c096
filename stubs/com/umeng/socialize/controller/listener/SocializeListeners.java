// Stand-in for UMeng social's SocializeListeners: the listener a share reports its end to.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {
    public interface SnsPostListener {
        /** statusCode 200 means shared. */
        void onComplete(SHARE_MEDIA platform, int statusCode);
    }
}
