/*
 * Response model for a group's member list. result holds lastSendTime and the User rows. User is
 * Serializable and read through getters. userName and groupId also have setters, so a caller can
 * tag a row with its group or rename the member before the row is stored.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员列表；User 同时是表 groupUserList 的一行
 */
public class GroupUser extends BaseResult {
    public Result result;

    public class Result {
        public String lastSendTime;
        public List<User> userList;
    }

    public static class User implements Serializable {
        public String userId;
        public String userName;
        public String avatar;
        /**
         * "1" 群主
         */
        public String role;
        /**
         * rankWord, like the other fields, arrives as a String.
         */
        public String rankWord;
        /**
         * 1 删除, 2 更新, 3 全量
         */
        public String dealFlag;
        public String groupId;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRole() {
            return role;
        }

        public String getRankWord() {
            return rankWord;
        }

        public String getDealFlag() {
            return dealFlag;
        }

        public String getGroupId() {
            return groupId;
        }

        /**
         * This setter lets rows be tagged with their group after parsing when the row does not
         * already hold it.
         */
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
