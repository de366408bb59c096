/*
 * Gets a single high-accuracy AMap location fix with address, passes it to the view, and reports
 * the fix's city to the server at most once a day. The constructor builds the client and its
 * options. startLocation applies the options and starts, stopLocation halts, and onDestroyLocation
 * releases the client and clears both fields.
 */
package com.zalrerix.hiparty.module.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.module.main.view.LocationView;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import java.util.Date;

public class LocationPresenter implements ILocationPresenter, AMapLocationListener {
    private Context context;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private LocationView view;
    private UserPrefs userPrefs;

    public LocationPresenter(Context context, LocationView view) {
        this.context = context;
        this.view = view;
        userPrefs = UserPrefs.get(context);
        initLocation();
    }

    /**
     * Options are only built here; they take effect when startLocation passes them to the client.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //不优先使用GPS定位
        locationOption.setGpsFirst(false);
        //设置定位间隔，单位毫秒
        locationOption.setInterval(2000);
        //设置只定位一次
        locationOption.setOnceLocation(true);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        view.onLocationChanged(aMapLocation);

        // 1000*60*60*24 is 86,400,000 ms, one day. The stored time is written only when a report
        // succeeds, so a failed or skipped report is retried on the next fix.
        if (new Date().getTime() - userPrefs.getReportUserInfoTime() > 1000 * 60 * 60 * 24) {
            reportUserInfo(aMapLocation.getCity());
        }
    }

    @Override
    public void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        locationClient.stopLocation();
    }

    @Override
    public void onDestroyLocation() {
        // The null check makes a second destroy call a no-op.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    public void reportUserInfo(String city) {
        // An empty or null city sends nothing and leaves the report time unchanged.
        if (!TextUtils.isEmpty(city)) {
            HiPartyApi.reportUserInfo(new ApiCallback(context) {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    userPrefs.setReportUserInfoTime(new Date().getTime());
                    userPrefs.save();
                }
            }, city);
        }
    }

}
