/*
 * Response model for the bar list. result wraps the BarInfo rows together with lastRequestBarTime.
 * Each BarInfo is Serializable, so it can travel in an Intent or Bundle, and it is read through
 * getters that mirror its public fields.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * listBaseBarInfo answer. BarInfo rows are kept in the "baseBarInfoList" table.
 */
public class BarInfoResult extends BaseResult {
    public Result result;

    /**
     * This class is not static, so a Result can only exist inside an enclosing BarInfoResult
     * instance.
     */
    public class Result {
        public List<BarInfo> baseBarInfoList;
        public String lastRequestBarTime;
    }

    public static class BarInfo implements Serializable {
        public long barId;
        public String name;
        public String logo;
        public String address;
        public int cityId;
        /**
         * Latitude and longitude are held as strings and must be parsed before any numeric use.
         */
        public String lat;
        public String lng;
        /**
         * 2 删除
         */
        public int status;
        public int displayOrder;

        public BarInfo() {
        }

        public long getBarId() {
            return barId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public int getCityId() {
            return cityId;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public int getStatus() {
            return status;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }
    }
}
