/*
 * Response model for the city list. Its City rows implement Parcelable, so they can be passed
 * between screens in Intents or Bundles. writeToParcel and the Parcel constructor encode the id,
 * name and spell in one shared order.
 */
package com.zalrerix.hiparty.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * getListCity answer.
 */
public class ListCityResult extends BaseResult {
    public Result result;

    public class Result {
        public List<City> cityList;
    }

    public static class City implements Parcelable {
        public long cityId;
        public String cityName;
        public String shortSpell;

        public City() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them: id, then name, then
         * spell. Any new field must be added to both methods at the same position, or every later
         * field reads the wrong bytes.
         */
        protected City(Parcel in) {
            cityId = in.readLong();
            cityName = in.readString();
            shortSpell = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(cityId);
            dest.writeString(cityName);
            dest.writeString(shortSpell);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable machinery looks up this CREATOR field by name to rebuild City objects and
         * arrays.
         */
        public static final Creator<City> CREATOR = new Creator<City>() {
            @Override
            public City createFromParcel(Parcel in) {
                return new City(in);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };
    }
}
