/*
 * Response wrapper whose result carries one salt string.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

public class SaltResult extends BaseResult {

    public Salt result;

	public class Salt {

		public String salt;
	}

}
