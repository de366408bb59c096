/*
 * Holds the editable profile fields (avatar, nickname, sex, birthday, city, personality sign and a
 * tag list) and flattens them into an Android Parcel so the object can travel in an Intent or
 * Bundle. The Parcel constructor reads the fields back in exactly the order that writeToParcel
 * writes them.
 */
package com.zalrerix.hiparty.module.space;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InfoEditObj implements Parcelable {
    public String avatar;
    public String nickName;
    public int sex;
    public long birthday;
    public long cityId;
    public String cityName;
    public String personalitySign;
    public ArrayList<Tag> tags;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field. Adding or reordering a field on only one side shifts every later value.
        dest.writeString(this.avatar);
        dest.writeString(this.nickName);
        dest.writeInt(this.sex);
        dest.writeLong(this.birthday);
        dest.writeLong(this.cityId);
        dest.writeString(this.cityName);
        dest.writeString(this.personalitySign);
        dest.writeTypedList(tags);
    }

    public InfoEditObj() {
    }

    protected InfoEditObj(Parcel in) {
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.sex = in.readInt();
        this.birthday = in.readLong();
        this.cityId = in.readLong();
        this.cityName = in.readString();
        this.personalitySign = in.readString();
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Parcelable.Creator<InfoEditObj> CREATOR = new Parcelable.Creator<InfoEditObj>() {
        @Override
        public InfoEditObj createFromParcel(Parcel source) {
            return new InfoEditObj(source);
        }

        @Override
        public InfoEditObj[] newArray(int size) {
            return new InfoEditObj[size];
        }
    };
}
