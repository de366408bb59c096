/*
 * Response wrapper whose result holds a name, an age, a birth date of year and month, and a list
 * of integers.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class SzgTest extends BaseResult {
	  public MyResult result;

	  public class MyResult {
		   public String Name;
		   public int Age;
		   public BirthDate BirthDate;
		   public List<Integer> Hobbys;
		   
		   public  class BirthDate{
			   public int Year;
			   public int Month;
		   }
	  }
}
