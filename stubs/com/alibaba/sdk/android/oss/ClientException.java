// Stand-in for Aliyun OSS's ClientException: the request did not reach the storage server.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
