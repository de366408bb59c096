/*
 * Holds a device code and a device status. Each field can be read or written directly or through
 * its getter and setter, and the setters store values as given without checks.
 */
package com.zalrerix.hiparty.entity.request;

public class WifiList {

        public String deviceCode;
        public String deviceStatus;

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

    }
