package com.zalrerix.hiparty.module.Advertisement;

/**
 * A popup ad as downAd sends it, plus what the app keeps locally (the downloaded picture, the
 * play count, the last time it was shown). Two items are the same ad when their adId matches.
 */
public class AdItem {
    /**
     * 同一广告两次弹出的最短间隔 (8小时)
     */
    private static final long SHOW_INTERVAL = 8 * 60 * 60 * 1000;

    private long adId;
    private String name;
    private String photoUrl;
    private String linkUrl;
    private String localPhotoUrl;
    private int localPlayCount;
    private long lastPlayTime;

    public long getAdId() {
        return adId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocalPhotoUrl() {
        return localPhotoUrl;
    }

    public void setLocalPhotoUrl(String localPhotoUrl) {
        this.localPhotoUrl = localPhotoUrl;
    }

    public int getLocalPlayCount() {
        return localPlayCount;
    }

    public void setLocalPlayCount(int localPlayCount) {
        this.localPlayCount = localPlayCount;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    /**
     * Shown once its picture is downloaded, and not again within 8 hours of the last showing.
     */
    public boolean isShow() {
        return localPhotoUrl != null && System.currentTimeMillis() - lastPlayTime >= SHOW_INTERVAL;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdItem && ((AdItem) o).adId == adId;
    }

    @Override
    public int hashCode() {
        return (int) (adId ^ (adId >>> 32));
    }
}
