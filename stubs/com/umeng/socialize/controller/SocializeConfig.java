// Stand-in for UMeng social's SocializeConfig: no platform sign-in is ever started here, so no request code has a handler.
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
