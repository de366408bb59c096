/*
 * Builds order numbers by joining the current time as fourteen digits, the given party id and a
 * five-character random suffix from productReadom, with no state kept between calls.
 */
package com.zalrerix.hiparty.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Orderhelper {

        public static  String productOrderId(String partyId) {
            //  订单编号 = 当前时间 + id + 5位随机数
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date date = new Date(currentTime);
            // Removing the dashes leaves yyyyMMddHHmmss in the device's default time zone.
            String dateTime= formatter.format(date).replaceAll("-", "");
            return dateTime + partyId + productReadom();
        }
        /***
         * 产生随机数 5位随机数
         */
        private static String productReadom() {
            StringBuffer readomStringBuffer = new StringBuffer();
            // Position 0 is always a digit and position 4 always a letter; positions 1 to 3 take
            // the digit when it is even, else the letter, so draws 3, 4, 7/k, 8, q give "34k8q".
            for (int i = 0; i < 5; i++) {
                int readomWordNum = (int) (Math.random() * 10);
                // Math.random() lies in [0, 1), so this yields codes 97 to 122, the letters a to
                // z.
                char readomLetter = (char) (Math.random() * 26 + 97);
                if (i == 0) {
                    readomStringBuffer.append(readomWordNum);
                } else if (i == 4) {
                    readomStringBuffer.append(readomLetter);
                } else {
                    if (readomWordNum % 2 == 0) {
                        readomStringBuffer.append(readomWordNum);
                    } else {
                        readomStringBuffer.append(readomLetter);
                    }
                }

            }
            return readomStringBuffer.toString();
        }



}
