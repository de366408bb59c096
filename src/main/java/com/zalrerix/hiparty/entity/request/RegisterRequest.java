/*
 * Holds the registration phone, password and verification code, with coordinates and IP kept as
 * Strings.
 */
package com.zalrerix.hiparty.entity.request;

public class RegisterRequest {
    public String phone;
    public String password;
    public String verifyCode;
    public String latitude;//纬度
    public String longitude;//经度
    public String ip;//地址
}
