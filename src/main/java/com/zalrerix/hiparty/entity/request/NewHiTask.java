package com.zalrerix.hiparty.entity.request;

/**
 * orderNo is a String here, unlike the Long orderNo in the community requests.
 */
public class NewHiTask {
    public long userId;
    public long barId;
    public int type;//气泡类型(1：Private Display 2：Big Display 3：Hi Now 4：HiBomb)
    public long topicId;//指定的话题Id
    public int hiMoney;//气泡钱
    public int sex;//Hi目标性别，1：是男 0：是女
    public String seatNumber;//座位
    public String message;//气泡标签
    public String orderNo;
}
