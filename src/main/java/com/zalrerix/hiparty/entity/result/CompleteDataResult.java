/*
 * Response whose result carries basic profile fields: nickname, int sex, birthday as a boxed Long,
 * avatar URL and user level.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class CompleteDataResult extends BaseResult {
    public class Result{
       public String nickName;
       public int sex;
       public Long birthday;
       public String avatarUrl;
       public int userLevel;
    }
    public Result result;
}
