// Stand-in for AMap's AMapLocationClient (a device): reports the location set in the system properties hiparty.lat, hiparty.lng and hiparty.city (default: the centre of Shanghai) to its listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // Every fix here has error code 0 and the coordinates from the system properties,
                // unlike AMap, whose client reports the device's position and can report failures.
                listener.onLocationChanged(new AMapLocation(
                        Double.parseDouble(System.getProperty("hiparty.lat", "31.2304")),
                        Double.parseDouble(System.getProperty("hiparty.lng", "121.4737")),
                        System.getProperty("hiparty.city", "上海市"), 0));
            }
            if (!option.onceLocation) {
                main.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        main.removeCallbacks(report);
        listener = null;
    }
}
