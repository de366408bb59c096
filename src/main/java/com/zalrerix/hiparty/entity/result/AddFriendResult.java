package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class AddFriendResult extends BaseResult {
    
	public class Result{
    	/**
    	 * Codes differ from ListBarUserResult.BarUserInfo.likeState, where 2 means mutual like.
    	 */
    	public String likeState;//喜欢状态 0：待喜欢确认 1:互相喜欢 2:对方喜欢 3:自己喜欢
    	public String status;//好友状态 0:非好友 1:好友
    	public String msg;
    }
	public Result result;
}
