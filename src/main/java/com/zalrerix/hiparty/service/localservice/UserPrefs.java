/*
 * Reads and writes the user's local settings as typed key-value pairs through BasePrefs' putX and
 * getX methods, all in the store named "UserPrefs". Each getter passes its own default, and that
 * default is what callers get when the key was never written. get() builds a new wrapper on every
 * call, so separate instances see each other's values only through that named store. Search
 * conditions and local ads are saved as JSON text and rebuilt with JsonUtil. Reading the birthday
 * tries a string key first and then a millisecond key.
 */
package com.zalrerix.hiparty.service.localservice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalrerix.hiparty.common.Birthday;
import com.zalrerix.hiparty.entity.UserSearchCondition;
import com.zalrerix.hiparty.module.Advertisement.Advertisements;
import com.zalrerix.hiparty.util.JsonUtil;

/**
 * 用户沙盒
 */
public class UserPrefs extends BasePrefs {
    /**
     * Store name passed to BasePrefs, so all keys below live in the same store.
     */
    private static final String PREFS_NAME = "UserPrefs";
    /**
     * Key strings. Renaming one leaves any value already saved under the old key out of reach of
     * these methods.
     */
    private String ACCESS_TOKEN = "access_token";
    private String RONG_TOKEN = "rong_token";
    private String NICK_NAME = "nick_name";
    private String HI_ID = "hi_id";
    private String PERSONALITY_SIGN = "personality_sign";
    private String DEVICE_TOKEN = "device_token";
    private String LAST_SEND_TIME = "last_send_time";
    private String PHOTOSAVE_IMAGEURL = "photosave_imageurl";
    private String USER_ID = "user_id";
    private String AVATAR_URL = "avatar_url";
    private String BIRTHDAY = "birthday";
    private String WIFI_SENDTIME = "wifi_sendtime";
    private String REPORT_SUCCESS = "report_success";
    private String BAR_LISTTIME = "bar_listtime";
    private String USER_SEX = "user_sex";
    private String USER_LEVEL = "user_level";
    private String ISONLINE_BARID = "isonline_barid";
    private String Doing_TASK = "accept_task";//是否正在等级任务
    private String CREATE_TASK = "caeate_task";//是否在发布等级任务
    private String SEND_ONTHE_SENCE_TIME = "send_onthe_sence_time";
    private String ON_THE_SENCE = "on_the_sence";
    private String HI_RED_POINT_FLAG = "hi_red_point_flag";
    private String UPDATE_ACTIVITY_TIME = "updata_activity_time";
    private String USER_PHONE = "user_phone";
    private String FILTER_SEX = "filter_sex";
    private String FILTER_LOCAL_FLAG = "filter_local_flag";
    private String COMPLETE_DATA = "complete_data";
    private String USER_POWER = "user_power";
    private String USER_SERCH_CONDITION = "user_search_condition";
    private String TEMP_USER_SERCH_CONDITION = "temp_user_search_condition";
    private String USER_SAME_SEARCH_COUNT = "user_same_search_count";
    private String USER_SAME_SEARCH_TIME = "user_same_search_time";
    private String IS_SAVE_USER_SERCH_CONDITION = "is_save_user_search_condition";
    private String GROUP_NAME_UPDATE = "group_name_update";
    private String GAME_SERVER_TIME = "game_server_time";
    private String EXPIRATION_TIME = "expiration time";
    private String New_Flag = "new_flag";
    private String LAST_PULL_AD_TIME = "last_pull_ad_time";
    private String LOCAL_AD_JSON = "local_ad_json";
    private String REPORT_USER_INFO_TIME = "report_user_info_time";
    private String CHECK_APP_UPDATE = "check_app_update";
    private String CUP_PUB = "cup_pub";


    /**
     * Private, so instances come only from get().
     */
    private UserPrefs(Context context) {
        super(context, PREFS_NAME);
    }

    public static UserPrefs get(Context context) {
        UserPrefs userPrefs = new UserPrefs(context);
        return userPrefs;
    }

    public void setCupPub(boolean bol) {
        putBoolean(CUP_PUB, bol);
    }

    /**
     * Reads the flag that setCupPub writes; false when it was never set.
     */
    public boolean getCupPun() {
        return getBoolean(CUP_PUB, false);
    }

    public boolean getGroupNameUpdate() {
        return getBoolean(GROUP_NAME_UPDATE, false);
    }

    public void setGroupNameUpdate(boolean bol) {
        putBoolean(GROUP_NAME_UPDATE, bol);
    }

    public boolean getHiRedPointFlag() {
        return getBoolean(HI_RED_POINT_FLAG, false);
    }

    public void setHiRedPointFlag(boolean b) {
        putBoolean(HI_RED_POINT_FLAG, b);
    }

    public boolean getReportSuccess() {
        return getBoolean(REPORT_SUCCESS, false);
    }

    public void setReportSuccess(boolean i) {
        putBoolean(REPORT_SUCCESS, i);
    }

    public void setLastSendTime(String last) {
        putString(LAST_SEND_TIME, last);
    }

    public String getLastSendTime() {
        return getString(LAST_SEND_TIME, "");
    }

    public String getDeviceToken() {
        return getString(DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String deviceToken) {
        putString(DEVICE_TOKEN, deviceToken);
    }

    public void setAccessToken(String accessToken) {
        putString(ACCESS_TOKEN, accessToken);
    }

    /**
     * Unlike most string getters here, this defaults to null rather than "", so a missing token
     * differs from a stored empty one.
     */
    public String getAccessToken() {
        return getString(ACCESS_TOKEN, null);
    }

    public void setRongToken(String rongToken) {
        putString(RONG_TOKEN, rongToken);
    }

    public String getRongToken() {
        return getString(RONG_TOKEN, "");
    }

    public void setNickname(String nickname) {
        putString(NICK_NAME, nickname);
    }

    public String getNickname() {
        return getString(NICK_NAME, "");
    }

    public void setPersonalitySign(String personSign) {
        putString(PERSONALITY_SIGN, personSign);
    }

    public String getPersonalitySign() {
        return getString(PERSONALITY_SIGN, "");
    }

    public void setHiId(String hiId) {
        putString(HI_ID, hiId);
    }

    public String getHiId() {
        return getString(HI_ID, "");
    }

    /**
     * 0 when no user id has been stored.
     */
    public int getUserId() {
        return getInt(USER_ID, 0);
    }

    public void setUserId(int userId) {
        putInt(USER_ID, userId);
    }

    public void setPhotoSaveImageUrl(String photoSaveImageUrl) {
        putString(PHOTOSAVE_IMAGEURL, photoSaveImageUrl);
    }

    public String getPhotoSaveImageUrl() {
        return getString(PHOTOSAVE_IMAGEURL, "");
    }

    public String getAvatarURL() {
        return getString(AVATAR_URL, "");
    }

    public void setAvatarURL(String avatarURL) {
        putString(AVATAR_URL, avatarURL);
    }

    /**
     * Stores the birthday as milliseconds under "birthday"; getBirthday falls back to this value
     * when no string form exists.
     */
    public void setBirthday(long time) {
        putLong(BIRTHDAY, time);
    }

    /**
     * Delegates with the Birthday's millisecond value.
     */
    public void setBirthday(@NonNull Birthday birthday) {
        setBirthday(birthday.getTimeInMillis());
    }

    @NonNull
    public Birthday getBirthday() {
        Birthday birthday;
        try {
            String str = _getBirthday();
            if (TextUtils.isEmpty(str)) {
                birthday = new Birthday(getLong(BIRTHDAY, 0L));
            } else {
                birthday = new Birthday(str);
            }
        } catch (Exception ignore) {
            birthday = new Birthday(0L);
        }

        return birthday;
    }

    /**
     * Swallows a failing getString and returns null, which getBirthday treats the same as an empty
     * string.
     */
    private String _getBirthday() {
        String birthTime = null;
        try {
            birthTime = getString("BIRTHDAY", "");
        } catch (Exception ignore) {
        }
        return birthTime;
    }

    public void setUserPhone(String phone) {
        putString(USER_PHONE, phone);
    }

    public String getUserPhone() {
        return getString(USER_PHONE, "");
    }

    /**
     * Defaults to null, so an unset send time can be told apart from an empty one; getBarListTime
     * follows the same rule.
     */
    public String getWifiSendTime() {
        return getString(WIFI_SENDTIME, null);
    }

    public void setWifiSendTime(String wifiSendTime) {
        putString(WIFI_SENDTIME, wifiSendTime);
    }

    public String getBarListTime() {
        return getString(BAR_LISTTIME, null);
    }

    public void setBarListTime(String barListTime) {
        putString(BAR_LISTTIME, barListTime);
    }

    public void setReportUserInfoTime(long millis) {
        putLong(REPORT_USER_INFO_TIME, millis);
    }

    /**
     * Returns a boxed Long, 0 when no report time was stored.
     */
    public Long getReportUserInfoTime() {
        return getLong(REPORT_USER_INFO_TIME, 0L);
    }

    public void setUserSex(int sex) {
        putInt(USER_SEX, sex);
    }

    public int getUserSex() {
        return getInt(USER_SEX, 0);
    }

    public void setUserLevel(int Level) {
        putInt(USER_LEVEL, Level);
    }

    /**
     * The default level is 1, not 0.
     */
    public int getUserLevel() {
        return getInt(USER_LEVEL, 1);
    }


    /**
     * -1 means no bar id has been stored.
     */
    public Long getIsOnlineBarId() {
        return getLong(ISONLINE_BARID, -1L);
    }

    public void setIsOnlineBarId(long isOnlineBarId) {
        putLong(ISONLINE_BARID, isOnlineBarId);
    }

    public Long getGameServerTime() {
        return getLong(GAME_SERVER_TIME, 0L);
    }

    public void setGameServerTime(long millis) {
        putLong(GAME_SERVER_TIME, millis);
    }

    /**
     * Stored under the key "expiration time"; 0 when unset.
     */
    public Long getExpirationTime() {
        return getLong(EXPIRATION_TIME, 0L);
    }

    /**
     * 保存过期时间
     */
    public void setExpirationTime(long millis) {
        putLong(EXPIRATION_TIME, millis);
    }

    public void setDoingHiTask(boolean isAcceptTask) {
        putBoolean(Doing_TASK, isAcceptTask);
    }

    public boolean getDoingHiTask() {
        return getBoolean(Doing_TASK, false);
    }


    public void setAppUpdate(boolean isAcceptTask) {
        putBoolean(CHECK_APP_UPDATE, isAcceptTask);
    }

    public boolean getAppUpdate() {
        return getBoolean(CHECK_APP_UPDATE, false);
    }

    public void setSendOnTheSenceTime(long sendTaskTime) {
        putLong(SEND_ONTHE_SENCE_TIME, sendTaskTime);
    }

    public long getSendOnTheSenceTime() {
        return getLong(SEND_ONTHE_SENCE_TIME, 0L);
    }

    public void setOnTheSence(boolean onTheSence) {
        putBoolean(ON_THE_SENCE, onTheSence);
    }

    /**
     * Defaults to true, unlike the other boolean flags here, which default to false.
     */
    public boolean getOnTheSence() {
        return getBoolean(ON_THE_SENCE, true);
    }

    public void setCompleteData(boolean isCompleteData) {
        putBoolean(COMPLETE_DATA, isCompleteData);
    }

    public boolean getCompleteData() {
        return getBoolean(COMPLETE_DATA, false);
    }

    public void setNewFlag(boolean isCompleteData) {
        putBoolean(New_Flag, isCompleteData);
    }

    public boolean getNewFlag() {
        return getBoolean(New_Flag, false);
    }

    public void setUserPower(boolean isCompleteData) {
        putBoolean(USER_POWER, isCompleteData);
    }

    public boolean getUserPower() {
        return getBoolean(USER_POWER, false);
    }

    public void setUpdateActivity(int day) {
        putInt(UPDATE_ACTIVITY_TIME, day);
    }

    public int getUpdateActivity() {
        return getInt(UPDATE_ACTIVITY_TIME, 0);
    }

    public void setUserListFilterSex(int sex) {
        putInt(FILTER_SEX, sex);
    }

    /**
     * The default filter comes from the caller's own sex and applies only when
     * setUserListFilterSex never stored a value: 0 maps to 1, 1 maps to 0, and any other value
     * maps to 2. For example, mySex 1 with nothing stored returns 0; after setUserListFilterSex(2)
     * it returns 2 whatever mySex is.
     */
    public int getUserListFilterSex(int mySex) {
        int sex;
        if (mySex == 0) { //男
            sex = 1;
        } else if (mySex == 1) {
            sex = 0;
        } else {
            sex = 2;
        }
        return getInt(FILTER_SEX, sex);
    }

    public void setUserListFilterLocalFlag(int localFlag) {
        putInt(FILTER_LOCAL_FLAG, localFlag);
    }

    public int getUserListFilterLocalFlag() {
        return getInt(FILTER_LOCAL_FLAG, 0);
    }

    /**
     * Count and time use separate keys, and neither setter touches the other one.
     */
    public void setUserSearchCount(int count) {
        putInt(USER_SAME_SEARCH_COUNT, count);
    }

    public void setUserSearchTime(long time) {
        putLong(USER_SAME_SEARCH_TIME, time);
    }

    public int getUserSearchCount() {
        return getInt(USER_SAME_SEARCH_COUNT, 0);
    }

    public long getUserSearchTime() {
        return getLong(USER_SAME_SEARCH_TIME, 0L);
    }

    /**
     * Serialises the whole condition to JSON with JsonUtil; getUserSerchCondition parses it back.
     */
    public void setUserSerchCondition(UserSearchCondition serchCondition) {
        putString(USER_SERCH_CONDITION, JsonUtil.toJson(serchCondition));
    }

    public UserSearchCondition getUserSerchCondition() {
        // When nothing was saved, the string handed to JsonUtil.fromJson is null.
        return JsonUtil.fromJson(getString(USER_SERCH_CONDITION, null), UserSearchCondition.class);
    }

    /**
     * Uses a separate key from the saved condition, so writing the temporary one leaves
     * getUserSerchCondition unchanged.
     */
    public void setTempUserSerchCondition(UserSearchCondition serchCondition) {
        putString(TEMP_USER_SERCH_CONDITION, JsonUtil.toJson(serchCondition));
    }

    public UserSearchCondition getTempUserSerchCondition() {
        return JsonUtil.fromJson(getString(TEMP_USER_SERCH_CONDITION, null), UserSearchCondition.class);
    }

    /**
     * Flag kept next to the two conditions; false when unset.
     */
    public void setIsSaveUserCondition(boolean isSaveUserCondition) {
        putBoolean(IS_SAVE_USER_SERCH_CONDITION, isSaveUserCondition);
    }

    public boolean getIsSaveUserCondition() {
        return getBoolean(IS_SAVE_USER_SERCH_CONDITION, false);
    }

    public void setLastAdPullTime(long currentTimeMillis) {
        putLong(LAST_PULL_AD_TIME, currentTimeMillis);
    }

    public long getLastAdPullTime() {
        // An unset value reads as the current time, so on first use the time elapsed since the
        // "last pull" works out to about zero.
        return getLong(LAST_PULL_AD_TIME, System.currentTimeMillis());
    }

    /**
     * Stores the JSON exactly as given; getLocalAd parses it as Advertisements.
     */
    public void setLoclaAd(String json) {
        putString(LOCAL_AD_JSON, json);
    }

    public Advertisements getLocalAd() {
        // Passes null to JsonUtil.fromJson when no ad JSON was stored.
        return JsonUtil.fromJson(getString(LOCAL_AD_JSON, null), Advertisements.class);
    }
}
