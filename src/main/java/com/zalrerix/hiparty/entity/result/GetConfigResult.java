/*
 * Response delivering Aliyun storage settings. Its result wraps a static Config holding the access
 * key id, key secret and bucket name as strings.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class GetConfigResult extends BaseResult {

    public Result result;

    public static class Config{
        public String aliyunAccessKeyId;
        public String aliyunKeySecret;
        public String aliyunBucket;
    }

    public class Result {
        public Config config;
    }

}
