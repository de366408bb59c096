// Stand-in for AMap cloud's CloudItem: one row of a cloud table, its distance (m) from the search centre and its custom fields (barId).
package com.amap.api.cloud.model;

import java.util.HashMap;

public class CloudItem {
    private final int distance;
    private final HashMap<String, String> customfield;

    public CloudItem(int distance, HashMap<String, String> customfield) {
        this.distance = distance;
        this.customfield = customfield;
    }

    public int getDistance() {
        return distance;
    }

    public HashMap<String, String> getCustomfield() {
        return customfield;
    }
}
