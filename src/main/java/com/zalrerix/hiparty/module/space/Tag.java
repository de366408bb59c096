/*
 * Writes tagId and then tag into a Parcel and reads them back in the same order, and CREATOR uses
 * that constructor to rebuild single tags and to size arrays of tags.
 */
package com.zalrerix.hiparty.module.space;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A profile label: its id and text.
 */
public class Tag implements Parcelable {

    public int tagId;
    public String tag;

    public Tag() {
    }

    /**
     * Reads must follow the write order in writeToParcel, int first and string second, or the
     * fields come back misread.
     */
    protected Tag(Parcel in) {
        tagId = in.readInt();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
