/*
 * Response wrapper for a device list; the result holds a server time string and WifiList entries.
 * WifiList is a static nested class with public fields and plain getters and setters. Unlike
 * Result, it can be created without a WifiListResult instance.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class WifiListResult extends BaseResult {
    public Result result;

    public class Result {
        /** 服务器时间 */
        public String lastRequestTime;
        /** 	Wifi列表 */
        public List<WifiList> wifiList;
    }

    /**
     * isDelete is a string flag, not a boolean, so the 0 and 1 values from its comment must be
     * compared as text.
     */
    public static class WifiList {
        /** 获取设备id */
        public long deviceId;
        /** 获取设备identity */
        public String identity;
        /** 获取设备barId */
        public long barId;
        /** 是否删除 0:添加设备 1:删除 */
        public String isDelete;
        /** 得到设备ID */
        public long getDeviceId() {
            return deviceId;
        }
        /** 设置DeviceId */
        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }
        /** 获取设备identity */
        public String getIdentity() {
            return identity;
        }
        /** set Identity */
        public void setIdentity(String identity) {
            this.identity = identity;
        }
        /** 获取设备BarId */
        public long getBarId() {
            return barId;
        }
        /** Set BarId */
        public void setBarId(long barId) {
            this.barId = barId;
        }
        /** 是否被删除 */
        public String getIsDelete() {
            return isDelete;
        }
        /** 设置删除 */
        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }
    }
}
