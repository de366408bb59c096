package com.zalrerix.hiparty.util.zxing;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the camera driver of the QR scanner (the camera is a device): it only keeps the
 * preview surface between open and close; no frames are delivered.
 */
public class MipcaCameraManager {

    private static MipcaCameraManager cameraManager;

    private SurfaceHolder holder;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new MipcaCameraManager();
        }
    }

    public static MipcaCameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        this.holder = holder;
    }

    public void closeDriver() {
        holder = null;
    }
}
