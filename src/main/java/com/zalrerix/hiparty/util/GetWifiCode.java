package com.zalrerix.hiparty.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The hardware address (BSSID) of the Wi-Fi access point the device is connected to.
 */
public class GetWifiCode {

    /** The access point's MAC in lower case, or null when not connected to Wi-Fi. */
    public static String getWifiMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            return null;
        }
        return info.getBSSID().toLowerCase();
    }
}
