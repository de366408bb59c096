package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class UserInfoForSpaceResult extends BaseResult {
	public Result result;

	/**
	 * wasIBlocked is a boolean, while likeState is an int flag: 0 not added, 1 added.
	 */
	public class Result {

		/** 用户名 */
		public String nickName;
		/** 头像 */
		public String avatar;
		/** 性别 */
		public int sex;
		/** 生日 */
		public long birthday;
		//等级
		public int userLevel;
		//签名
		public String personalitySign;
		/** 我是否屏蔽该用户 */
		public boolean wasIBlocked;
        /** 是否好友，0未添加；1已添加 */
        public int likeState;
        /** 用户ID */
        public long userId;
		//弹屋ID
		public long barId;
		//弹屋名称
		public String barName;

	}
}
