package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * Fields sit directly on this object, not inside a nested result as in ExChangedCommodityReult.
 */
public class ExChangedCommodity extends BaseResult {
    //物品id
    public long objId;
    //姓名
    public String memberN;
    //物品名称
    public String proN;
    //联系人
    public String contactN;
    //物品url
    public String proUrl;
    //联系电话
    public String tel;
    //物品数量
    public int proCnt;
    //联系地址
    public String addr;
    //物品兑换点数
    public int proPrice;
    //订单编号
    public String orderNo;
    //备注
    public String remark;
}
