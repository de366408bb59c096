package com.zalrerix.hiparty.entity.request;

import java.util.List;

/**
 * cityId and birthday are primitive longs, so unset values read as 0.
 */
public class UpdateUserInfoRequest {
    public long cityId;//出生地
    public String avatarUrl;//头像Url
    public String nickName;//昵称
    public List<Integer> tagIds;//标签id列表
    public String personalitySign;//个性签名文本
    public long birthday;//生日日期
}
