/*
 * A Parcelable album photo. writeToParcel and the Parcel constructor encode the id, the URL and
 * the two local flags in one fixed order.
 */
package com.zalrerix.hiparty.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of a user's album. isNew and isUploadSuccess are local upload state, never sent.
 */
public class Photo implements Parcelable {

    public long photoId;
    public String photoUrl;
    public boolean isNew;
    /**
     * Defaults to true, so a photo made with the no-arg constructor counts as uploaded until it is
     * marked otherwise.
     */
    public boolean isUploadSuccess = true;

    public Photo() {
    }

    protected Photo(Parcel in) {
        photoId = in.readLong();
        photoUrl = in.readString();
        // Each boolean is written as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        isNew = in.readByte() != 0;
        isUploadSuccess = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(photoId);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isUploadSuccess ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
