package com.zalrerix.hiparty.module.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalrerix.hiparty.service.localservice.UserPrefs;

/**
 * Started by RongBroadcast when the network comes up: reconnects the signed-in user to RongIM with
 * the stored token, then stops. RongConnect keeps retrying on failure.
 */
public class RongService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = UserPrefs.get(this).getRongToken();
        if (!TextUtils.isEmpty(token)) {
            new RongConnect(getApplicationContext(), null).connect(token);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
