/*
 * Response wrapper that lists wine storage and withdrawal records. Every field, including time,
 * operation code and amount, arrives as a string, so callers parse numbers themselves.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

import java.util.List;

public class WineAccessRecordResult extends BaseResult {
    public Result result;

    public class Result {
        /** 酒的存取记录 */
        public List<WineAccessRecord> wineAccessRecord;
    }

    /**
     * Non-static inner class like Result; each instance describes one access event.
     */
    public class WineAccessRecord {
        /** 时间戳 */
        public String time;
        /**
         * 操作类型 1:取URL,2:关闭链接,3:取ID,4:取酒瓶号/克重,5:取酒瓶号/克重,
         * 6:取酒开始,7:取酒停止,8:取酒结束,9:存ID,10:存瓶号/克重,
         * 11:存瓶号/克重1,
         * 12：开始放酒,13：停止放酒,14：放酒结束
         * */
        public String optType;
        /** 瓶型ID */
        public String proId;
        /** 瓶型名称 */
        public String proN;
        /** 酒字项编号 */
        public String proNo;
        /** 存取量 */
        public String amount;
        /** 酒品名称 */
        public String specN;

    }
}
