/*
 * Drives the main screen: it checks for app updates, decides whether the user is at a bar, reports
 * entering or leaving to the server, and opens other screens. Presence is found two ways.
 * onTheScene matches the current Wi-Fi MAC against a wifiList table that loaderWifi syncs
 * incrementally from the server. onSearchCloud runs an asynchronous AMap cloud search around a
 * location, and its callback onCloudSearched takes the nearest bar. Both paths lead to
 * requsetOnTheSence or requestNotOnTheSence and share the online bar id kept in UserPrefs, where
 * -1 means not at a bar.
 */
package com.zalrerix.hiparty.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.UserEnterRequest;
import com.zalrerix.hiparty.entity.result.CheckAppUpdateResult;
import com.zalrerix.hiparty.entity.result.WifiListResult;
import com.zalrerix.hiparty.module.bar.SettingActivity;
import com.zalrerix.hiparty.module.bar.UpdataApp;
import com.zalrerix.hiparty.module.himall.HiMallListActivity;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.module.main.setting.MeVisitCardActivity;
import com.zalrerix.hiparty.module.main.view.IMainView;
import com.zalrerix.hiparty.module.member.MemberActivity;
import com.zalrerix.hiparty.module.shop.MyGiftActivity;
import com.zalrerix.hiparty.module.sign.InviteActivity;
import com.zalrerix.hiparty.module.social.MyHiActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.GetWifiCode;
import com.zalrerix.hiparty.util.VerifyLib;

import java.util.Date;
import java.util.List;

/**
 * Acts as the cloud search listener itself, so results of onSearchCloud arrive in onCloudSearched.
 */
public class MainPagePresenter implements IMainPagePresenter, CloudSearch.OnCloudSearchListener {
    MainFrameActivity mainFrameActivity;
    private UserPrefs userPrefs;
    IMainView view;

    public MainPagePresenter(Context context, IMainView view) {
        // The context must be a MainFrameActivity; any other context makes this cast throw
        // ClassCastException.
        mainFrameActivity = (MainFrameActivity) context;
        userPrefs = UserPrefs.get(context);
        this.view = view;
    }

    @Override
    public void checkVersion() {
        HiPartyApi.checkAppUpdate(new ApiCallback<CheckAppUpdateResult>(mainFrameActivity) {
            @Override
            public void onSuccess(CheckAppUpdateResult baseResult) {
                // The shared isChecking flag is cleared on success here and on error below, so it
                // is reset whichever way the request ends.
                HiPartyApi.isChecking = false;
                UpdataApp updataApp = new UpdataApp();
                // sure stores appUpdate as false and fail stores it as true, so the preference
                // records which callback UpdataApp fired.
                updataApp.setCheckListenner(new UpdataApp.OnCheckListener() {
                    @Override
                    public void sure() {
                        userPrefs.setAppUpdate(false);
                        userPrefs.save();
                    }

                    @Override
                    public void fail() {
                        userPrefs.setAppUpdate(true);
                        userPrefs.save();
                    }
                });
                updataApp.updateView(baseResult, mainFrameActivity);
                view.failUpdata(baseResult);
            }

            @Override
            public void onError(String message, String errorObject) {
                HiPartyApi.isChecking = false;
                super.onError(message, errorObject);
            }
        });
    }

    @Override
    public void updateActivity() {
        // Fire-and-forget call: success does nothing and errors are handled by ApiCallback in
        // POP_ONLY mode.
        HiPartyApi.updateActivity(new ApiCallback<BaseResult>(mainFrameActivity, ApiCallback.ErrorConsumeType.POP_ONLY, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
            }
        });
    }

    @Override
    public void onCloudSearched(CloudResult cloudResult, int code) {
        // Only code 0 is handled; any other code, a null result or a null list leaves presence
        // unchanged.
        if (code == 0) {
            if (null != cloudResult) {
                CloudItem currentCloudItem = null;
                List<CloudItem> items = cloudResult.getClouds();
                if (items != null) {
                    // 取距离最近的一项
                    for (int j = 0; j < items.size(); j++) {
                        if (j == 0) {
                            currentCloudItem = items.get(j);
                        } else {
                            if (currentCloudItem.getDistance() > items.get(j).getDistance()) {
                                currentCloudItem = items.get(j);
                            }
                        }
                    }
                    // currentCloudItem is null here only when the list is empty, meaning no bar
                    // came back from the search.
                    if (currentCloudItem != null) {
                        // The barId custom field is read as a String and parsed; a missing or
                        // non-numeric value makes Long.valueOf throw NumberFormatException.
                        long barId = Long.valueOf((String) currentCloudItem.getCustomfield().get("barId"));
                        // No Wi-Fi code is sent because this entry comes from location, not Wi-Fi.
                        requsetOnTheSence(barId,null);
                    } else {
                        // -1 marks the user as at no bar before telling the server they left.
                        userPrefs.setIsOnlineBarId(-1);
                        userPrefs.save();
                        requestNotOnTheSence();
                    }
                }
            }
        }
    }

    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {

    }

    public void onSearchCloud(final AMapLocation location) {
        CloudSearch cloudSearch = new CloudSearch(mainFrameActivity);
        cloudSearch.setOnCloudSearchListener(this);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Searches a 200 m radius. Only one page of 5 items, sorted by distance, comes back, so the
        // nearest pick is made among the five closest.
        CloudSearch.SearchBound bound = new CloudSearch.SearchBound(new LatLonPoint(latLng
                .latitude, latLng.longitude), 200);
        // The search runs asynchronously: this method returns before any result, and
        // onCloudSearched receives it later. An AMapCloudException from building the query is only
        // printed.
        try {
            CloudSearch.Query mQuery = new CloudSearch.Query(Config.TABLE_ID, "", bound);
            mQuery.setPageSize(5);
            CloudSearch.Sortingrules sorting = new CloudSearch.Sortingrules(CloudSearch.Sortingrules.DISTANCE);
            mQuery.setSortingrules(sorting);
            cloudSearch.searchCloudAsyn(mQuery);
        } catch (AMapCloudException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTheScene() {
        // Reads the local wifiList table that loaderWifi fills, so results depend on the last
        // sync.
        SqlInfoDao wifiDao = new SqlInfoDao(mainFrameActivity, "wifiList");
        try {
            boolean isOnline = false;
            List<WifiListResult.WifiList> wifiLists = wifiDao.getAll(WifiListResult.WifiList.class);
            // With no current Wi-Fi MAC the server is told the user left, but the view is not
            // notified and the stored bar id is kept.
            String wifiCodes = GetWifiCode.getWifiMac(mainFrameActivity);
            if (TextUtils.isEmpty(wifiCodes)) {
                requestNotOnTheSence();
                return;
            }
            for (int i = 0; i < wifiLists.size(); i++) {
                WifiListResult.WifiList infos = wifiLists.get(i);
                // The first cached entry whose identity equals the MAC wins; the loop stops there.
                if (infos.identity.equals(wifiCodes)) {
                    isOnline = true;
                    requsetOnTheSence(infos.barId,wifiCodes);
                    break;
                }
            }
            if (!isOnline) {
                view.notOnTheScene();
                userPrefs.setIsOnlineBarId(-1);
                userPrefs.save();
                requestNotOnTheSence();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void requestNotOnTheSence(){
        HiPartyApi.userLeaveSceneBar(new ApiCallback<BaseResult>(mainFrameActivity, ApiCallback.ErrorConsumeType.POP_ONLY, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
            }
        });
    }

    @Override
    public void requsetOnTheSence(long barId, String wifiCode) {
        final UserEnterRequest enterRequest = new UserEnterRequest();
        enterRequest.barId = barId;
        enterRequest.wifi = wifiCode;
        // The bar id is saved before the request, so locally the user counts as online at this bar
        // even if the server call fails; only the send time waits for success.
        userPrefs.setIsOnlineBarId(enterRequest.barId);
        userPrefs.save();
        HiPartyApi.userEnterSceneBar(new ApiCallback<BaseResult>(mainFrameActivity, ApiCallback.ErrorConsumeType.POP_ONLY, true) {
            @Override
            public void onSuccess(BaseResult baseResult) {
                userPrefs.setSendOnTheSenceTime(new Date().getTime());
                userPrefs.save();
            }
        }, enterRequest);
    }

    @Override
    public void loaderWifi() {
        // The stored time is the server's lastRequestTime from the previous sync; with none
        // stored, "0" is sent.
        String time = userPrefs.getWifiSendTime();
        if (time == null || "".equals(time)) {
            time = "0";
        }
        HiPartyApi.getWifiList(new ApiCallback<WifiListResult>(mainFrameActivity, ApiCallback.ErrorConsumeType.POP_ONLY, true) {
            @Override
            public void onSuccess(WifiListResult baseResult) {
                try {
                    List<WifiListResult.WifiList> LastResult = baseResult.result.wifiList;
                    SqlInfoDao wifiDao = new SqlInfoDao(mainFrameActivity, "wifiList");
                    List<WifiListResult.WifiList> wifiLists = wifiDao.getAll(WifiListResult.WifiList.class);
                    // Merges the returned changes into the table. An entry with isDelete "1"
                    // removes rows with that deviceId; otherwise cached rows with the same
                    // deviceId are removed and the entry is inserted. Example: device 7 is cached
                    // and comes back not deleted, so the old row is dropped and the new one
                    // inserted.
                    for (int q = 0; q < LastResult.size(); q++) {
                        // 用于删除
                        long deviceId = LastResult.get(q).deviceId;
                        if ("1".equals(LastResult.get(q).isDelete)) {
                            wifiDao.delete("deviceId", String.valueOf(deviceId));
                        } else {
                            if (wifiLists != null && wifiLists.size() > 0) {
                                for (int i = 0; i < wifiLists.size(); i++) {
                                    if (deviceId == wifiLists.get(i).deviceId) {
                                        wifiDao.delete("deviceId", String.valueOf(deviceId));
                                    }
                                }
                            }
                            wifiDao.insert(LastResult.get(q));
                        }
                    }
                    // The new sync time is saved only after the merge, so an exception during it
                    // keeps the old time and the next sync asks again from there.
                    userPrefs.setWifiSendTime(baseResult.result.lastRequestTime);
                    userPrefs.save();
                    // Presence is rechecked against the refreshed list.
                    onTheScene();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, time);
    }

    @Override
    public void toSettingActivity() {
        Intent it = new Intent();
        it.setClass(mainFrameActivity, SettingActivity.class);
        mainFrameActivity.startActivity(it);
    }

    @Override
    public void toHelpPage() {
        HtmlActivity.startup(mainFrameActivity, Config.APP_SERVER_URL, "app-static", "help.html");
    }

    @Override
    public void toMemberActivity() {
        Intent it = new Intent();
        it.setClass(mainFrameActivity, MemberActivity.class);
        mainFrameActivity.startActivity(it);
    }

    @Override
    public void toGamePage() {
        // The game page opens only when VerifyLib.isCompleteData returns true; otherwise this
        // method does nothing further.
        if (VerifyLib.isCompleteData(mainFrameActivity)) {
            HtmlActivity.startup(mainFrameActivity, Config.APP_SERVER_URL, "treasure", "index.html");
        }
    }

    /**
     * Not part of IMainPagePresenter, so callers need the concrete type.
     */
    public void toCouponPage() {
        HtmlActivity.startup(mainFrameActivity, Config.APP_SERVER_URL, "coupon", "index.html");
    }

    @Override
    public void toMyHIBActivity() {
        Intent it = new Intent();
        it.setClass(mainFrameActivity, HiMallListActivity.class);
        mainFrameActivity.startActivity(it);
    }

    @Override
    public void toInviteActivity() {
        Intent it = new Intent();
        it.setClass(mainFrameActivity, InviteActivity.class);
        mainFrameActivity.startActivity(it);
    }

    @Override
    public void toMyGiftActivity() {
        Intent it = new Intent();
        it.setClass(mainFrameActivity, MyGiftActivity.class);
        mainFrameActivity.startActivity(it);
    }

    @Override
    public void toMeVisitCardActivity() {
        if (VerifyLib.isCompleteData(mainFrameActivity)) {
            Intent it = new Intent();
            it.setClass(mainFrameActivity, MeVisitCardActivity.class);
            mainFrameActivity.startActivity(it);
        }
    }

    @Override
    public void toSpaceActivity() {
        if (VerifyLib.isCompleteData(mainFrameActivity)) {
            Intent it = new Intent();
            it.setClass(mainFrameActivity, SpaceActivity.class);
            // The current user's id from UserPrefs is passed as a boxed Long under SpaceActivity's
            // extra key.
            it.putExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", new Long(userPrefs.getUserId()));
            mainFrameActivity.startActivity(it);
        }
    }

    @Override
    public void toMyHiActivity() {
        Intent it = new Intent();
        it.setClass(mainFrameActivity, MyHiActivity.class);
        mainFrameActivity.startActivity(it);
    }
}
