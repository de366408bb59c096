/*
 * Starts the chat background service when its own wake-up broadcast arrives or when a network
 * check finds a connection. Any other action is handled as a connectivity change. The service
 * starts when mobile or Wi-Fi is connected, and a Wi-Fi connection also sends a second broadcast
 * that only receivers holding the app's broadcast permission get.
 */
package com.zalrerix.hiparty.module.chat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalrerix.hiparty.common.config.Config;

public class RongBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.zalrerix.hiparty.module.chat.service.broadcast")) {
            Intent intentService = new Intent(context, RongService.class);
            context.startService(intentService);
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected()) || wifiNetInfo.isConnected()) {
                Intent intentService = new Intent(context, RongService.class);
                context.startService(intentService);
            }
            // Checked independently of the service start above, so a Wi-Fi connection yields both
            // the service start and the broadcast.
            if (wifiNetInfo.isConnected()) {
                Intent intents = new Intent();
                intents.setAction("com.zalrerix.hiparty.module.main.MarkerActivity.wifiBroadcast");
                context.sendBroadcast(intents, Config.BROADCAST_PERMISSION);
            }
        }
    }
}
