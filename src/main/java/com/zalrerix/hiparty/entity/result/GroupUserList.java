/*
 * Adds no fields to BaseResult; it only declares a nested User type holding a name, an avatar and
 * an id.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 群成员（旧的选择好友列表使用）
 */
public class GroupUserList extends BaseResult {

    public static class User {
        public String userName;
        public String avatar;
        public String userId;
    }
}
