// Stand-in for AMap cloud's AMapCloudException: a search set up wrongly.
package com.amap.api.cloud.model;

public class AMapCloudException extends Exception {
    public AMapCloudException(String message) {
        super(message);
    }
}
