/*
 * Response wrapper for a code scan; its result holds only a status string.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class ScanCodeResult extends BaseResult {

	private static final long serialVersionUID = 3963896267740652791L;
	
    public Result result;
	
	public class Result{
		public String status;
	}

}
