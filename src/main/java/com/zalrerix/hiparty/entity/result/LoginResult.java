/*
 * Login response. Its result flags whether the user is new and wraps a static LoginUser holding
 * the access token, profile fields, level and a separate rongToken.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class LoginResult extends BaseResult {

  public Result result;

  public class Result {
    public boolean newFlag;// 是否为新用户
    public LoginUser loginUser;
  }

  public static class LoginUser {
    /**
     * userId is an int here, while other results such as HiTask and BarUserInfo carry user ids as
     * longs.
     */
    public int userId;
    public String accessToken;
    public String myHiId;// hi 编号
    public String nickName;// 昵称
    public String avatarUrl;// 头像
    public long birthday;// 生日
    public int isDisplayPosition;// 是否显示位置 1为不地图显示，让人搜不到//为1不发送userposition
    public boolean complete;// 是否完善资料，是否成年1新用户需要弹出页面
    public int sex;// 性别(1男2女)
    public int level;// 用户等级
    public String rongToken;
  }
}
