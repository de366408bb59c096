/*
 * Response wrapper for per-bar activity figures. Its result holds a list of entries, and each
 * entry carries a bar id, user, hi and activity counts, avatar URLs as strings and an int heat
 * degree. These values are exposed both as public fields and through getters and setters.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BarDynamicResult extends BaseResult {
	
	/**
	 * A non-static inner class marked Serializable, so serializing one also writes out its
	 * enclosing BarDynamicResult through the implicit outer reference.
	 */
	public class DynamicBarInfoList implements Serializable{
    	public long barId;
    	public long userCount;
    	public long hiCount;
    	public long activityCount;
    	public List<String> avatars;
    	public int heatDegree;
    	public long getBarId() {
			return barId;
		}
		public void setBarId(long barId) {
			this.barId = barId;
		}
		public long getUserCount() {
			return userCount;
		}
		public void setUserCount(long userCount) {
			this.userCount = userCount;
		}
		public long getHiCount() {
			return hiCount;
		}
		public void setHiCount(long hiCount) {
			this.hiCount = hiCount;
		}
		public long getActivityCount() {
			return activityCount;
		}
		public void setActivityCount(long activityCount) {
			this.activityCount = activityCount;
		}
		public List<String> getAvatars() {
			return avatars;
		}
		public void setAvatars(List<String> avatars) {
			this.avatars = avatars;
		}
		
		public int getHeatDegree() {
			return heatDegree;
		}
		public void setHeatDegree(int heatDegree) {
			this.heatDegree = heatDegree;
		}
    }
    public class Result{
    	public List<DynamicBarInfoList> dynamicBarInfoList;
    }
    public Result result;
}
