// Stand-in for UMeng social's UMSsoHandler: a platform sign-in that takes the result of the sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
