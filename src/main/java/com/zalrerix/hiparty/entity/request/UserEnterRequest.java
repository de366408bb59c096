/*
 * Holds a bar id together with wifi, longitude and latitude values kept as Strings.
 */
package com.zalrerix.hiparty.entity.request;

public class UserEnterRequest {
    public long barId;
    public String wifi;
    public String lng;
    public String lat;

}
