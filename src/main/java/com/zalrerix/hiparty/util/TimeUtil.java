package com.zalrerix.hiparty.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts.
 */
public class TimeUtil {

    public static String dateFormat(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm", or "" for no time. */
    public static String formatDateTime(Long time) {
        return time == null ? "" : dateFormat("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd", or "" for no time. */
    public static String formatDateTimeWithNoTime(Long time) {
        return time == null ? "" : dateFormat("yyyy-MM-dd", time);
    }

    /**
     * "HH:mm" for a time on the same day as now, "MM-dd HH:mm" within the same year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getDateHorOrDateDayTime(Long msgTime, long now) {
        if (msgTime == null) {
            return "";
        }
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(msgTime);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        if (msg.get(Calendar.YEAR) != current.get(Calendar.YEAR)) {
            return dateFormat("yyyy-MM-dd HH:mm", msgTime);
        }
        if (msg.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR)) {
            return dateFormat("MM-dd HH:mm", msgTime);
        }
        return dateFormat("HH:mm", msgTime);
    }
}
