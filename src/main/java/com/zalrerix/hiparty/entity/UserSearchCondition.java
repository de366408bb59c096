/*
 * Search filter holding sex and localFlag that can be sent through a Parcel and compared by value.
 * Both fields take part in writing, reading, equality and hashing.
 */
package com.zalrerix.hiparty.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSearchCondition implements Parcelable {
    public int sex;

    public static final Parcelable.Creator<UserSearchCondition> CREATOR = new Parcelable.Creator<UserSearchCondition>() {
        @Override
        public UserSearchCondition createFromParcel(Parcel source) {
            return new UserSearchCondition(source);
        }

        @Override
        public UserSearchCondition[] newArray(int size) {
            return new UserSearchCondition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written sex first, then localFlag; the Parcel constructor must read them back
        // in the same order.
        dest.writeInt(this.sex);
        dest.writeInt(this.localFlag);
    }

    public UserSearchCondition() {
    }

    protected UserSearchCondition(Parcel in) {
        this.sex = in.readInt();
        this.localFlag = in.readInt();
    }

    public int localFlag;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserSearchCondition)) {
            return false;
        }
        UserSearchCondition userSearchCondition = (UserSearchCondition) o;
        return userSearchCondition.localFlag == this.localFlag && userSearchCondition.sex == this.sex;
    }

    @Override
    public int hashCode() {
        // Combines both fields so equal conditions hash alike: sex 1 and localFlag 2 give 33.
        return 31 * this.sex + this.localFlag;
    }
}
