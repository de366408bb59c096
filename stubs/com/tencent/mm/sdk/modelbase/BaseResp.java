// Stand-in for WeChat's BaseResp: WeChat's answer (errCode 0 done, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
