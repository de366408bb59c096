/*
 * Turns a count of seconds into an HH:mm:ss string by setting minutes and seconds on the current
 * date with hours zeroed; for example 125 gives 00:02:05.
 */
package com.zalrerix.hiparty.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HiTaskCountDownHelper {

    public static String getCountDown(long second) {

        long mintes = second / 60;
        second = second - 60*mintes;
        Date date = new Date();
        date.setHours(0);
        date.setSeconds((int)second);
        date.setMinutes((int)mintes);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

        return formatter.format(date);
    }
}
