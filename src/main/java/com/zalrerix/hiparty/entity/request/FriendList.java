/*
 * Holds one friend entry as ten public String fields, friendId and birthday among them, and gives
 * each field a getter and a setter. The accessors only read or assign the field, with no checks or
 * copying. Direct field access and the accessor methods therefore reach the same state, and null
 * passes through unchanged.
 */
package com.zalrerix.hiparty.entity.request;

public class FriendList {
        /**
         * The fields are public, so code can skip the accessors; any check added to a setter would
         * not cover direct writes.
         */
        public String nickName;
        public String remarkName;
        public String avatar;
        public String sex;
        public String dealFlag;
        public String reason;
        public String friendId;
        public String birthday;
        public String rankWord;
        public String displayPosition;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setRankWord(String rankWord) {
            this.rankWord = rankWord;
        }

        public void setDealFlag(String dealFlag) {
            this.dealFlag = dealFlag;
        }

        public void setDisplayPosition(String displayPosition) {
            this.displayPosition = displayPosition;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Returns the id as a String; callers that need a number must parse it themselves.
         */
        public String getFriendId() {
            return friendId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRankWord() {
            return rankWord;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDealFlag() {
            return dealFlag;
        }

        public String getDisplayPosition() {
            return displayPosition;
        }

        public String getReason() {
            return reason;
        }

    }
