/*
 * Carries a target page ID and an untyped parameter map between Android components as a
 * Parcelable. The map is written as a Serializable, so every key and value in it must be
 * serializable too.
 */
package com.zalrerix.hiparty.module.html5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 打开页面参数
 */
public class OpenPagePrarmter implements Parcelable {

    //页面ID
    public String pageId;

    //参数
    public HashMap params;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageId);
        // Read order in the Parcel constructor must match this write order: page ID string first,
        // then the map.
        dest.writeSerializable(this.params);
    }

    public OpenPagePrarmter() {
    }

    protected OpenPagePrarmter(Parcel in) {
        this.pageId = in.readString();
        // A null map written by writeToParcel comes back as null here.
        this.params = (HashMap) in.readSerializable();
    }

    public static final Parcelable.Creator<OpenPagePrarmter> CREATOR = new Parcelable.Creator<OpenPagePrarmter>() {
        public OpenPagePrarmter createFromParcel(Parcel source) {
            return new OpenPagePrarmter(source);
        }

        public OpenPagePrarmter[] newArray(int size) {
            return new OpenPagePrarmter[size];
        }
    };
}
