/*
 * Contract for the main screen's actions: opening its linked pages, checking for an app update,
 * triggering an activity update, and tracking whether the user is at a bar. The bar tracking works
 * by syncing a Wi-Fi list, matching the current Wi-Fi against it, and reporting entering or
 * leaving. requsetOnTheSence takes the bar id and Wi-Fi code, while requestNotOnTheSence takes
 * none.
 */
package com.zalrerix.hiparty.module.main.presenter;

public interface IMainPagePresenter {
    /**
     * 跳转设置页面
     */
    void toSettingActivity();

    /**
     * 跳转帮助页面
     */
    void toHelpPage();

    /**
     * 跳转会员中心页面
     */
    void toMemberActivity();

    /**
     * 跳转游戏页面
     */
    void toGamePage();

    /**
     * 跳转HIB商城页面
     */
    void toMyHIBActivity();


    /**
     * 跳转邀请页面
     */
    void toInviteActivity();

    /**
     * 跳转领取的礼物页面
     */
    void toMyGiftActivity();

    /**
     * 跳转我的名片页面
     */
    void toMeVisitCardActivity();

    /**
     * 跳转个人空间页面
     */
    void toSpaceActivity();

    /**
     * 检查版本
     */
    void checkVersion();

    /**
     * 更新活动
     */
    void updateActivity();

    /**
     * 根据当前wifi判断是否在场
     */
    void onTheScene();

    /**
     * 请求上线
     */
    void requsetOnTheSence(long barId, String wifiCode);

    /**
     * 请求下线
     */
    void requestNotOnTheSence();

    /**
     * 请求wifi 信息
     */
    void loaderWifi();

    /**
     * 跳转我的Hi页面
     */
    void toMyHiActivity();
}
