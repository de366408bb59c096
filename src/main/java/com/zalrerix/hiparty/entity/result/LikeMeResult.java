/*
 * Response with a total liker count and a list of entries. Each LikeMeInfo holds adamId, nickname,
 * brithDay, avatar, an int status and zanSerialId.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * 喜欢我的列表
 */
public class LikeMeResult extends BaseResult {
    public class Result{
        public long loverCount;
        public List<LikeMeInfo> loverList;
    }
    public class LikeMeInfo{
        public long adamId;
        public String nickName;
        public long brithDay;
        public String avatar;
        public int status;
        public long zanSerialId;
    }
    public Result result;

}
