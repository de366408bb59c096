/*
 * Writes a logged-in user's server data into UserPrefs and, when the account changes, removes the
 * previous user's local data. signSuccessClear calls clear on four SqlInfoDao tables and resets
 * the last send time. The login screen calls it before saving when the returned user id differs
 * from the stored one. The two save methods copy mostly the same token and profile fields and end
 * with one save(). Only signOrForgetPasswordSuccessSave sets the on-scene flag, and it always sets
 * newFlag to false, while the SMS variant takes newFlag from the server.
 */
package com.zalrerix.hiparty.module.sign;

import android.content.Context;

import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

/**
 * 用来储存登录注册忘记密码，成功后的返回结果
 */
public class SignSuccessData {

	public static void signSuccessClear(Context context){
		//清除一些数据：
		SqlInfoDao friendListInfo = new SqlInfoDao(context, "friendList");
		friendListInfo.clear(null, null);
		UserPrefs userPrefs1 = UserPrefs.get(context);
		// The last send time is reset along with the lists, so the next user does not inherit the
		// old user's value.
		userPrefs1.setLastSendTime("");
		userPrefs1.save();
		SqlInfoDao groupListInfo = new SqlInfoDao(context, "groupLsit");
		groupListInfo.clear(null, null);

		SqlInfoDao regroupListInfo = new SqlInfoDao(context, "avoidDisturb");
		regroupListInfo.clear(null, null);

		SqlInfoDao resmGroupUserList = new SqlInfoDao(context, "groupUserList");
		resmGroupUserList.clear(null, null);
	}
	/**
	 * 登录 注册 忘记密码成功
	 */
	public static void signOrForgetPasswordSuccessSave(Context applicationContext, LoginResult loginResult, String phone){
		UserPrefs userPrefs = UserPrefs.get(applicationContext);
		userPrefs.setAccessToken(loginResult.result.loginUser.accessToken);
		userPrefs.setRongToken(loginResult.result.loginUser.rongToken);
		userPrefs.setUserId(loginResult.result.loginUser.userId);
		userPrefs.setNickname(loginResult.result.loginUser.nickName);
		userPrefs.setAvatarURL(loginResult.result.loginUser.avatarUrl);
		userPrefs.setBirthday(loginResult.result.loginUser.birthday);
		userPrefs.setUserSex(loginResult.result.loginUser.sex);
		userPrefs.setUserLevel(loginResult.result.loginUser.level);
		//是否显示位置为2，代表不在，否则代表在。
		if (loginResult.result.loginUser.isDisplayPosition == 2){
			userPrefs.setOnTheSence(false);
		} else {
			userPrefs.setOnTheSence(true);
		}
		userPrefs.setUserPhone(phone);
		userPrefs.setCompleteData(loginResult.result.loginUser.complete);
		userPrefs.setNewFlag(false);
		userPrefs.setHiId(loginResult.result.loginUser.myHiId);
		userPrefs.save();
	}

	/**
	 * 短信登录或注册成功
	 */
	public static void smSLoginOrRegisterSuccessSave(Context applicationContext, LoginResult.LoginUser loginUser, String phone, boolean newFlag){
		UserPrefs userPrefs = UserPrefs.get(applicationContext);
		userPrefs.setAccessToken(loginUser.accessToken);
		userPrefs.setRongToken(loginUser.rongToken);
		userPrefs.setUserId(loginUser.userId);
		userPrefs.setCompleteData(loginUser.complete);
		userPrefs.setNickname(loginUser.nickName);
		userPrefs.setAvatarURL(loginUser.avatarUrl);
		userPrefs.setBirthday(loginUser.birthday);
		userPrefs.setUserSex(loginUser.sex);
		userPrefs.setUserLevel(loginUser.level);
		userPrefs.setUserPhone(phone);
		// The server's newFlag decides, back in the login screen, whether the password setup
		// screen opens next.
		userPrefs.setNewFlag(newFlag);
		userPrefs.setHiId(loginUser.myHiId);
		userPrefs.save();
	}

}
