package com.zalrerix.hiparty;

import android.app.Application;
import android.content.pm.PackageManager;

import com.zalrerix.hiparty.util.PicassoUtil;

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
    }

    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
