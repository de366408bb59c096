/*
 * Response payload whose result lists products. Each product has a template id, hi-money and RMB
 * amounts, a discounted amount and a discount flag, with all amounts kept as strings.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class CashierListRequest extends BaseResult {
    public class Product{
        public Long templateId;
        public String hiMoney;
        public String rmbAmt;
        public String discountRmbAmt;
        public String hasDiscount;
    }
    public class Result{
        public List<Product> productList;
    }
    public Result result;

}
