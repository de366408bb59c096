/*
 * Parcelable holder describing a page return: the target page, the source page, and an untyped map
 * of extra values. The map is written as a Serializable, so its contents must be serializable.
 */
package com.zalrerix.hiparty.module.html5;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 返回页面参数详情
 */
public class PageParameter implements Parcelable {

    //目标页面
    public String pageTo;

    //来源页面
    public String pageFrom;

    //额外参数
    public HashMap extra;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageTo);
        dest.writeString(this.pageFrom);
        // The two strings are written in a fixed order; swapping the reads in the Parcel
        // constructor would silently exchange pageTo and pageFrom.
        dest.writeSerializable(this.extra);
    }

    public PageParameter() {
    }

    /**
     * Fields are read back in exactly the order writeToParcel wrote them: pageTo, pageFrom, then
     * extra.
     */
    protected PageParameter(Parcel in) {
        this.pageTo = in.readString();
        this.pageFrom = in.readString();
        this.extra = (HashMap) in.readSerializable();
    }

    public static final Parcelable.Creator<PageParameter> CREATOR = new Parcelable.Creator<PageParameter>() {
        public PageParameter createFromParcel(Parcel source) {
            return new PageParameter(source);
        }

        public PageParameter[] newArray(int size) {
            return new PageParameter[size];
        }
    };
}
