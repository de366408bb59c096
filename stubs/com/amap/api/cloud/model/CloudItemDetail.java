// Stand-in for AMap cloud's CloudItemDetail: one row looked up by id (the app never asks for one).
package com.amap.api.cloud.model;

import java.util.HashMap;

public class CloudItemDetail extends CloudItem {
    public CloudItemDetail(int distance, HashMap<String, String> customfield) {
        super(distance, customfield);
    }
}
