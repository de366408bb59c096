/*
 * Holds login credentials, client IP, device model and nullable Double coordinates; a separate
 * phone field sits next to userPhone.
 */
package com.zalrerix.hiparty.entity.request;

public class LoginRequest {
    public String userPhone;
    public String password;
    public String ip;
    public String deviceModel;
    public Double longitude;
    public Double latitude;
    public String phone;
}
