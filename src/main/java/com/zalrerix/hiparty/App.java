package com.zalrerix.hiparty;

import android.app.Application;
import android.content.pm.PackageManager;

import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftNotificationMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGroupGiftMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPPresentWineMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVideoMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVisitCardMessage;
import com.zalrerix.hiparty.util.PicassoUtil;

import io.rong.imkit.RongIM;

/**
 * The application: keeps the instance every part reaches as a Context and sets up what the app
 * needs at start.
 */
public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (PicassoUtil.builder == null) {
            PicassoUtil.setPicasso();
        }
        // The IM and the app's own message types, so that messages decode before a chat opens.
        RongIM.init(this);
        RongIM.registerMessageType(HPGiftMessage.class);
        RongIM.registerMessageType(HPGroupGiftMessage.class);
        RongIM.registerMessageType(HPVideoMessage.class);
        RongIM.registerMessageType(HPVisitCardMessage.class);
        RongIM.registerMessageType(HPPresentWineMessage.class);
        RongIM.registerMessageType(HPGiftNotificationMessage.class);
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
