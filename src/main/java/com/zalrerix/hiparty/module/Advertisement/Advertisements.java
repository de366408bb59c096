/*
 * Response wrapper whose result holds the ad list that AdProvider caches as JSON.
 */
package com.zalrerix.hiparty.module.Advertisement;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class Advertisements extends BaseResult{
	public Result result;
	public class Result{
		public List<AdItem> adList;
	}
}
