// Stand-in for Aliyun OSS's OSSCredentialProvider: where an OSSClient's keys come from.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
