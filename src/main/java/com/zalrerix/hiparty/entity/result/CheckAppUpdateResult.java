/*
 * Response to an app version check; its result gives the version, release notes, a force-update
 * flag and a download URL.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 检查版本更新结果
 */

public class CheckAppUpdateResult extends BaseResult {
    public Result result;
    public class Result {

        public String versionNo; //版本信息
        public String content;//内容
        /**
         * The encoding is inverted from the usual: 0 means forced and 1 means optional.
         */
        public int isForceUpdate;//是否需要强制更新(0:是, 1:否)
        public String downloadUrl;//下载地址(包含文件名,即:http://203.0.113.11:10240/image/a.png
    }
}
