/*
 * Response listing stored wine per bar. Each entry has a bar id, name and logo, plus totAmount,
 * expAmount and dueAmount, all kept as strings.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

/**
 * 我的酒柜
 */
public class GetWineMyStoreResult extends BaseResult {
   public class Result{
       public List<WineMyStore> wineMyStore;
   }
    public class WineMyStore{
       public String barId;
       public String barN;
       public String totAmount;
       public String expAmount;
       public String dueAmount;
       public String barLogo;
    }
   public Result result;
}
