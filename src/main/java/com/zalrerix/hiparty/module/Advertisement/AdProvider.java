/*
 * Fetches the ad list from the server and merges it with the copy cached in UserPrefs. It
 * downloads each ad picture that has no local file, then hands the showable ads to a
 * GetAdCallback. The constructor starts the fetch, and downCount tracks outstanding downloads, so
 * readyShow runs once it falls back to zero. The remote list, the response wrapper and the prefs
 * are static, so addPlayCount and saveNewAdList work on the latest provider's data.
 */
package com.zalrerix.hiparty.module.Advertisement;

import android.content.Context;
import android.util.Log;

import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;
import com.zalrerix.hiparty.util.JsonUtil;
import com.zalrerix.hiparty.util.zxing.CreatePhotoUri;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//@param BLANK_TIME 拉取广告间隔 单位:毫秒

public class AdProvider {

    /**
     * Shared across instances and replaced by every successful fetch; positions passed to downPic
     * index into this list.
     */
    private static List<AdItem> remoteAdItemList = new ArrayList<>();

    /**
     * Number of picture downloads started but not yet finished.
     */
    private int downCount;
    /**
     * Window in milliseconds, compared against the stored time of the last ad pull.
     */
    private long BLANK_TIME;
    private GetAdCallback getAdCallback;
    private Context context;

    private static Advertisements advertisements;
    private static UserPrefs userPrefs;

    public interface GetAdCallback {
        public void onResult(List<AdItem> adList ); 
    }

    public AdProvider(Context context, long BLANK_TIME, GetAdCallback getAdCallback) {
        this.BLANK_TIME = BLANK_TIME;
        userPrefs = UserPrefs.get(context);
        this.context = context;
        this.getAdCallback = getAdCallback;
        this.downCount = 0;
        // Assigns the static wrapper, so a new provider discards the previous one's response.
        this.advertisements = new Advertisements();

        if (isGetAdFromSever()) {
            getAdList();
        }
    }

    /**
     * True only when fewer than BLANK_TIME ms have passed since the last stored pull. With
     * BLANK_TIME 60,000, a pull 30,000 ms ago gives true and one 90,000 ms ago gives false.
     */
    private boolean isGetAdFromSever() {
        return System.currentTimeMillis() - userPrefs.getLastAdPullTime() < BLANK_TIME ? true : false;
    }

    public void getAdList() {
        HiPartyApi.downAd(new ApiCallback<Advertisements>(context) {
            @Override
            public void onSuccess(Advertisements result) {
                advertisements = result;
                // Replaces the shared list before merging, so later download positions refer to
                // this response.
                remoteAdItemList = advertisements.result.adList;
                compareRemoteLocaleAd();
            }

            @Override
            public void onError(String errorMessage, String code) {
                super.onError(errorMessage, code);
                Log.e("************", errorMessage);
            }
        });
    }

    /**
     * 是否已缓存过此广告
     */
    private void compareRemoteLocaleAd() {
        // 本地没有缓存 直接去远程下载
        if (userPrefs.getLocalAd() == null) {
            // With no cache every ad needs its picture; an empty remote list starts no download
            // and so never reaches readyShow.
            for (int i = 0; i < remoteAdItemList.size(); i++) {
                downCount++;
                downPic(remoteAdItemList.get(i).getPhotoUrl(), i);
            }
        } else {
            // 有缓存 先拉取远程数据下来 之后比较远程数据和本地数据
            List<AdItem> localAdItemList = userPrefs.getLocalAd().result.adList;

            // 比较下载远程广告，有本地记录的就把本地对应字段aditem 复值给远程广告，如果没有记录就下载
            for (int i = 0; i < remoteAdItemList.size(); i++) {
                AdItem remoteAd = remoteAdItemList.get(i);
                // 查找远程广告在不在本地缓存中
                int idx = localAdItemList.indexOf(remoteAd);
                AdItem localAdItem;
                if (idx != -1) {
                    localAdItem = localAdItemList.get(idx);
                    // 一模一样的广告 更新远程广告的本地缓存字段
                    if (remoteAd.equals(localAdItem) && remoteAd.getPhotoUrl().equals(localAdItem.getPhotoUrl())) {
                        remoteAd.setLocalPhotoUrl(localAdItem.getLocalPhotoUrl());
                        remoteAd.setLocalPlayCount(localAdItem.getLocalPlayCount());
                        remoteAd.setLastPlayTime(localAdItem.getLastPlayTime());
                    }
                }

                // Ads still lacking a local file, whether new or with a changed URL, are
                // downloaded.
                if (remoteAd.getLocalPhotoUrl() == null) {
                    downCount++;
                    downPic(remoteAd.getPhotoUrl(), i);
                }
            }

            // 如果无需下图 广告准备ok
            if (downCount == 0) {
                readyShow();
            }
        }
    }

    private void downPic(String picUrl, final int position) {

        // The file is named after the last path segment of the URL. For example, a URL ending in
        // ads/p1.jpg saves p1.jpg, so ads with the same final segment share one file.
        final String[] urlString = picUrl.split("/");

        OkHttpUtils.get().url(picUrl).build().execute(
                new FileCallBack(CreatePhotoUri.rootPath + "/DowloadAdPic/", urlString[urlString.length - 1]) {
                    @Override
                    public void onError(Call call, Exception e) {
                        android.util.Log.e("AdProvider", e.toString());
                        // The ad stays in the list without a local picture, so it is not shown
                        // and the other callbacks' positions stay right.
                        AdProvider.this.downCount--;
                        if (AdProvider.this.downCount == 0) {
                            readyShow();
                        }
                    }

                    @Override
                    public void onResponse(File file) {
                        // 广告图片下载ok
                        remoteAdItemList.get(position).setLocalPhotoUrl(file.getAbsolutePath());

                        AdProvider.this.downCount--;
                        if (AdProvider.this.downCount == 0) {
                            readyShow();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                    }
                });

    }

    /**
     * 广告图片下载完毕回调使循环结束，广告准备ok,通知准备显示
     */
    private void readyShow() {
        // Without a callback nothing is filtered or saved.
        if (getAdCallback != null) {
            List<AdItem> resultList = filterNewAdList();
            // Saved after filtering, so the cache keeps the play times just stamped.
            saveNewAdList();

            // An empty list does not invoke the callback.
            if (resultList.size() > 0) {
                getAdCallback.onResult(resultList);
            }

        }
    }

    /**
     * 返回可显示的新广告
     * */
    private List<AdItem> filterNewAdList() {
        List<AdItem> resultList = new ArrayList<>();
        // Selection uses AdItem.isShow; each chosen ad is stamped with the current time as its
        // last play time.
        for (AdItem adItem : remoteAdItemList) {
            if (adItem.isShow()) {
                resultList.add(adItem);
                adItem.setLastPlayTime(System.currentTimeMillis());
            }

        }
        return resultList;
    }

    private static void saveNewAdList() {
        // The whole cache is replaced by the remote list, so ads the server no longer returns drop
        // out of it.
        advertisements.result.adList = remoteAdItemList;
        userPrefs.setLoclaAd(JsonUtil.toJson(advertisements));
        userPrefs.save();
    }

    /**
     * 增加播放次数
     * */
    public static void addPlayCount(){
        // Every ad in the shared list gains one play, not only the ones just shown, and the list
        // is saved at once.
        for (AdItem adItem : remoteAdItemList) {
             adItem.setLocalPlayCount(adItem.getLocalPlayCount()+1);
        }
        saveNewAdList();
    }

}
