/*
 * Response whose result carries a list of friendId and barName string pairs.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.ArrayList;

public class BarNameResult extends BaseResult{
	/**
	 * A fixed serial version id keeps serialized forms compatible when the class changes.
	 */
	private static final long serialVersionUID = 5842979696212708622L;
	
	public class Result{
		public ArrayList<FriendBarList> friendBarList;
	}
	public static class FriendBarList {
		public String friendId;
		public String barName;
	}
	public Result result;
}
