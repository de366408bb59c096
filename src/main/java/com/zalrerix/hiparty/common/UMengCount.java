/*
 * Holds the event id strings sent to UMeng analytics, one public static field per tracked page
 * entry or button tap, grouped by screen. Each value follows HP_UMEVENT_<view>_<action>, where the
 * action is ENTERPAGE for a page visit or a CLICK…BUTTON name for a tap. Callers pass these fields
 * rather than literal strings, so a renamed event needs changing in one place.
 */
package com.zalrerix.hiparty.common;

/**
 * UM埋点数据列表
 * 具体的click去对应的UI图里面找
 */
public class UMengCount {
    //登录
    public static String LoginPage = "HP_UMEVENT_LOGINVIEW_ENTERPAGE";
    public static String LoginSmsLoginBtn = "HP_UMEVENT_LOGINVIEW_CLICKSMSCODELOGINBUTTON";
    public static String LoginBtn = "HP_UMEVENT_LOGINVIEW_CLICKLOGINBUTTON";
    public static String LoginRegisterBtn = "HP_UMEVENT_LOGINVIEW_CLICKREGISTERBUTTON";
    //注册
    public static String RegisterBackBtn = "HP_UMEVENT_REGISTEVIEW_CLICKBACKBUTTON";
    public static String RegisterCompleteBtn = "HP_UMEVENT_REGISTEVIEW_CLICKDONEBUTTON";
    //忘记密码
    public static String ForgetPasswordPage = "HP_UMEVENT_FORGETPSWVIEW_ENTERPAGE";

    //消息相关
    public static String MessagePage = "HP_UMEVENT_MESSAGEVIEW_ENTERPAGE";
    public static String MessageListPage = "HP_UMEVENT_MESSAGELISTVIEW_ENTERPAGE";

    //地图
    public static String BarListLeftMenuBtn = "HP_UMEVENT_BARLISTMODELVIEW_CLICKAVATARBUTTON";
    public static String BarListCityBtn = "HP_UMEVENT_BARLISTMODELVIEW_CLICKCITYFILTERBUTTON";
    /**
     * Despite the Btn suffix, this value records entering the map view rather than a click;
     * MapViewToUserListBtn and UserListToUserSpaceBtn likewise record page entries.
     */
    public static String BarListToMapBtn = "HP_UMEVENT_BARMAPMODELVIEW_ENTERPAGE";
    public static String MapViewToUserListBtn = "HP_UMEVENT_BARUSERLISTVIEW_ENTERPAGE";
    public static String UserListScreenBtn = "HP_UMEVENT_BARUSERLISTVIEW_CLICKFILTERBUTTON";
    public static String UserListToUserSpaceBtn = "HP_UMEVENT_USERSPACEVIEW_ENTERPAGE";
    /**
     * The three UserSpace events share one view name and differ only in which button was tapped.
     */
    public static String UserSpaceAvatarBtn = "HP_UMEVENT_USERSPACEVIEW_CLICKAVTARBUTTON";
    public static String UserSpaceImageBtn = "HP_UMEVENT_USERSPACEVIEW_CLICKPHOTOCHANGEBUTTON";
    public static String UserSpaceDetailsBtn = "HP_UMEVENT_USERSPACEVIEW_CLICKBASEINFOCHANGEBUTTON";

    //侧滑菜单
    public static String LeftMenuAvatarBtn = "HP_UMEVENT_LEFTFUNCVIEW_CLICKAVATARBUTTON";
    public static String LeftMenuQrCodeBtn = "HP_UMEVENT_LEFTFUNCVIEW_CLICKQRCODEBUTTON";
    public static String LeftMenuMyWinePage = "HP_UMEVENT_MYWINEVIEW_ENTERPAGE";
    public static String LeftMenuMyGiftPage = "HP_UMEVENT_MYGIFTVIEW_ENTERPAGE";
    public static String LeftMenuMyHiCoinPage = "HP_UMEVENT_MYHICOINVIEW_ENTERPAGE";
    /**
     * Unlike the other Page fields in this group, this value is a click event from the side menu's
     * game button.
     */
    public static String LeftMenuGamePage = "HP_UMEVENT_LEFTFUNCVIEW_CLICKQMDBGAMEBUTTON";
    public static String LeftMenuInvitePage = "HP_UMEVENT_INVITEFORAWARDVIEW_ENTERPAGE";
    public static String LeftMenuHiCoinStorePage = "HP_UMEVENT_HICOINSTOREVIEW_ENTERPAGE";

    //我的空间
    public static String MySpaceEditPage = "HP_UMEVENT_USERINFOEDITVIEW_ENTERPAGE";
    public static String MySpaceEditCompleteBtn = "HP_UMEVENT_USERINFOEDITVIEW_CLICKDONEBUTTON";

}
