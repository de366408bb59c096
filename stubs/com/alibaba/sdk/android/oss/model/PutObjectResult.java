// Stand-in for Aliyun OSS's PutObjectResult: the storage server's answer to an upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
