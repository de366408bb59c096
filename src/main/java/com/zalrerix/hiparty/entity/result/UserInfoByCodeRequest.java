/*
 * Response wrapper whose result tells whether a user exists and, through User, gives that user's
 * id, nickname, avatar and friend state.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**通过验证码获取用户信息**/
public class UserInfoByCodeRequest extends BaseResult {
    public Result result;

    public class Result {
        public boolean exist;
        public User user;

    }

    public class User {
        public Long userId;
        public String nickName;
        public String avatar;
        /** 是否好友，0未添加；1已添加 */
        public int likeState;

    }
}
