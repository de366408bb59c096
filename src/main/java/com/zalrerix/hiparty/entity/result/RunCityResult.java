/*
 * Models a city list response. Its result holds the list of opened cities and one recommended
 * city. Each city is a serializable record of id, name, latitude, longitude and opening status.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class RunCityResult extends BaseResult {
    public Result result;

    /** 城市 */
    public static class RunBarCity implements Serializable{
        /** 城市id */
        public int cityId;
        /** 城市名称 */
        public String cityName;
        /** 纬度 */
        public double lat;
        /** 经度 */
        public double lng;
        /** 开通状态 */
        public int openBarStatus;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing RunCityResult.
     */
    public class Result {
        /** 已开通的城市 */
        public List<RunBarCity> runBarCity;
        /** 推荐城市 */
        public RunBarCity recommendCity;
    }
}
