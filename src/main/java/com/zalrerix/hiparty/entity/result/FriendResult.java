/*
 * Response model for the friend list. result carries the server's lastSendTime, a count of
 * untreated love requests, and two row lists: friends and groups. Friend and GroupFriend are
 * Serializable value holders read through getters. Neither Friend field has a setter, and
 * GroupFriend has a setter only for updateTime. Each row carries its own dealFlag, so one reply
 * can mix deletions, updates and full rows item by item.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * getFriendList answer. Friend rows are kept in the "friendList" table, GroupFriend rows in
 * "groupLsit". dealFlag: 1 删除, 2 更新, 3 全量.
 */
public class FriendResult extends BaseResult {
    public Result result;

    /**
     * This class is not static, unlike the two row types, so a Result needs an enclosing
     * FriendResult instance.
     */
    public class Result {
        public String lastSendTime;
        public int unTreatedLoveCount;
        public List<Friend> friendList;
        public List<GroupFriend> groupList;
    }

    public static class Friend implements Serializable {
        public String friendId;
        public String nickName;
        public String remarkName;
        public String avatar;
        public String sex;
        public String birthday;
        public String barName;
        /**
         * dealFlag is kept as a String, so it must be compared with "1", "2" or "3" as text, not
         * as a number.
         */
        public String dealFlag;
        public String reason;
        public String rankWord;
        /**
         * displayPosition is a String, so any ordering by it is textual unless it is parsed first.
         */
        public String displayPosition;

        public Friend() {
        }

        public String getFriendId() {
            return friendId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBarName() {
            return barName;
        }

        public String getDealFlag() {
            return dealFlag;
        }

        public String getReason() {
            return reason;
        }

        public String getRankWord() {
            return rankWord;
        }

        public String getDisplayPosition() {
            return displayPosition;
        }
    }

    public static class GroupFriend implements Serializable {
        public String groupId;
        public String groupName;
        public String groupImageUrl;
        /**
         * This dealFlag uses the same "1"/"2"/"3" codes as Friend.dealFlag and is also compared as
         * text.
         */
        public String dealFlag;
        public String rankWord;
        public String updateTime;

        public GroupFriend() {
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupImageUrl() {
            return groupImageUrl;
        }

        public String getDealFlag() {
            return dealFlag;
        }

        public String getRankWord() {
            return rankWord;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Lets a caller restamp a group row after it has been received.
         */
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
