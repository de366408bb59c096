/*
 * Holds third-party login data: open id, login type, profile fields and coordinates kept as
 * Strings.
 */
package com.zalrerix.hiparty.entity.request;

public class ThirdLoginRequest {
    public String openId;
    public String nickname;
    public String sex;
    public String loginType;
    public String avatarUrl;//头像地址
    public String longitude;//经度
    public String latitude;//纬度

}
