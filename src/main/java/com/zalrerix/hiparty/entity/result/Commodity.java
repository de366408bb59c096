/*
 * Gift item model that moves between Android components as a Parcelable. writeToParcel writes all
 * ten fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Prices and the count are ints, the id and exchange time are
 * longs, and the photo URLs are a string list.
 */
package com.zalrerix.hiparty.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Commodity implements Parcelable{

    public long objId;
    public String proN;
    public int proPrice;
    public int realPrice;
    public String intro;
    public String proUrl;
    public int proCnt;
    public String description;
    public List<String> photoList;
    public long exchangeTime;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor exactly; adding or
        // moving a field on only one side shifts every later value.
        dest.writeLong(this.objId);
        dest.writeString(this.proN);
        dest.writeInt(this.proPrice);
        dest.writeInt(this.realPrice);
        dest.writeString(this.intro);
        dest.writeString(this.proUrl);
        dest.writeInt(this.proCnt);
        dest.writeString(this.description);
        dest.writeStringList(this.photoList);
        dest.writeLong(this.exchangeTime);
    }

    public Commodity() {
    }

    protected Commodity(Parcel in) {
        this.objId = in.readLong();
        this.proN = in.readString();
        this.proPrice = in.readInt();
        this.realPrice = in.readInt();
        this.intro = in.readString();
        this.proUrl = in.readString();
        this.proCnt = in.readInt();
        this.description = in.readString();
        // Rebuilds the list written by writeStringList as a new ArrayList, and a null list written
        // there comes back as null.
        this.photoList = in.createStringArrayList();
        this.exchangeTime = in.readLong();
    }

    public static final Parcelable.Creator<Commodity> CREATOR = new Parcelable.Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel source) {
            return new Commodity(source);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };
}
