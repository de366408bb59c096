package com.zalrerix.hiparty.entity.result;

/**
 * The last delivery address a user gave in the mall, one row per user in the local
 * "ExChangedCommodity" table (SqlInfoDao maps each field to a column through its getter).
 */
public class ExChangedAddress {
    public long userId;
    public String addr;
    public String memberN;
    public String tel;

    public long getUserId() {
        return userId;
    }

    public String getAddr() {
        return addr;
    }

    public String getMemberN() {
        return memberN;
    }

    public String getTel() {
        return tel;
    }
}
