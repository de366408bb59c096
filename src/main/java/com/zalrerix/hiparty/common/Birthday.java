/*
 * Wraps one birth date held in a Calendar and derives from it the year, zero-based month, day, a
 * year-only age, a yyyy-MM-dd string and a zodiac sign. The string from toString is cached and
 * feeds both sign lookups, which test it against month-day ranges in turn. The sign is built once
 * and cached too. The date is set only in a constructor, so both caches stay valid for the
 * object's lifetime.
 */
package com.zalrerix.hiparty.common;

import android.annotation.SuppressLint;

import com.zalrerix.hiparty.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *生日帮助类
 */
public class Birthday {

    /**
     * Shared by every instance and by the String constructor; it uses the same pattern that
     * isInRange reparses, so toString output round-trips.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private Calendar mBirthday = Calendar.getInstance();
    private String formatted;
    private Constellation constellation;

    public Birthday(long milliseconds) {
        mBirthday.setTimeInMillis(milliseconds);
    }

    public Birthday(Date data) {
        mBirthday.setTime(data);
    }

    /**
     * Parses yyyy-MM-dd in the default locale; text that does not match throws ParseException.
     */
    public Birthday(String birthday) throws ParseException {
        this(mFormat.parse(birthday));
    }

    public int getYear() {
        return mBirthday.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar months run 0–11, so March returns 2; equals and hashCode use this same value.
        return mBirthday.get(Calendar.MONTH);
    }

    public int getDay() {
        return mBirthday.get(Calendar.DAY_OF_MONTH);
    }

    public int getAge() {
        // Subtracts years only, so a birth in 2000 gives 24 on every day of 2024, before or after
        // the birthday.
        int currentYears = Calendar.getInstance().get(Calendar.YEAR);
        return currentYears - getYear();
    }

    public long getTimeInMillis() {
        return mBirthday.getTimeInMillis();
    }

    public Date getTime() {
        return mBirthday.getTime();
    }

    public Constellation getConstellation() {
        // Both lookups read the cached toString text and run only while no sign is stored.
        if (constellation == null) {
            constellation = new Constellation();
            constellation.name = calcConstellationName(toString());
            constellation.imageResId = calcConstellationImage(toString());
        }
        return constellation;
    }

    @Override
    public String toString() {
        if (formatted == null) {
            formatted = mFormat.format(mBirthday.getTime());
        }
        return formatted;
    }

    private static int calcConstellationImage(final String dateValue) {
        // Ranges are tested in calendar order and are inclusive at both ends; Dec 22 to Jan 19
        // matches none and falls to the last result. The name lookup below uses the same bounds in
        // the same order, so image and name agree.
        return isInRange(dateValue, "-01-20", "-02-18") ? R.mipmap.shuipingzuo
                : isInRange(dateValue, "-02-19", "-03-20") ? R.mipmap.shuangyuzuo
                : isInRange(dateValue, "-03-21", "-04-19") ? R.mipmap.baiyangzuo
                : isInRange(dateValue, "-04-20", "-05-20") ? R.mipmap.jinniuzuo
                : isInRange(dateValue, "-05-21", "-06-21") ? R.mipmap.shuangzizuo
                : isInRange(dateValue, "-06-22", "-07-22") ? R.mipmap.juxiezuo
                : isInRange(dateValue, "-07-23", "-08-22") ? R.mipmap.shizizuo
                : isInRange(dateValue, "-08-23", "-09-22") ? R.mipmap.chunvzuo
                : isInRange(dateValue, "-09-23", "-10-23") ? R.mipmap.tianchengzuo
                : isInRange(dateValue, "-10-24", "-11-22") ? R.mipmap.tianxiezuo
                : isInRange(dateValue, "-11-23", "-12-21") ? R.mipmap.sheshouzuo
                : R.mipmap.mojiezuo;
    }

    private static String calcConstellationName(final String dateValue) {
        return isInRange(dateValue, "-01-20", "-02-18") ? "水瓶"
                : isInRange(dateValue, "-02-19", "-03-20") ? "双鱼"
                : isInRange(dateValue, "-03-21", "-04-19") ? "白羊"
                : isInRange(dateValue, "-04-20", "-05-20") ? "金牛"
                : isInRange(dateValue, "-05-21", "-06-21") ? "双子"
                : isInRange(dateValue, "-06-22", "-07-22") ? "巨蟹"
                : isInRange(dateValue, "-07-23", "-08-22") ? "狮子"
                : isInRange(dateValue, "-08-23", "-09-22") ? "处女"
                : isInRange(dateValue, "-09-23", "-10-23") ? "天秤"
                : isInRange(dateValue, "-10-24", "-11-22") ? "天蝎"
                : isInRange(dateValue, "-11-23", "-12-21") ? "射手"
                : "摩羯";
    }

    private static boolean isInRange(String dateValue, String frontValue, String latterValue) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // Reformatting normalises the text; if parsing fails, the original string is compared
            // as is.
            dateValue = format.format(format.parse(dateValue));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The bounds take the date's own year so the digits-only comparison works, e.g. 1990-03-25
        // gives 19900321 <= 19900325 <= 19900419, which is true.
        String year = dateValue.substring(0, 4);
        String latterDate = year + latterValue;
        String frontDate = year + frontValue;
        dateValue = dateValue.replaceAll("-", "");
        latterDate = latterDate.replaceAll("-", "");
        Long frontInt = Long.valueOf(frontDate.replaceAll("-", ""));
        Long dateInt = Long.valueOf(dateValue);
        Long latterInt = Long.valueOf(latterDate);
        return (frontInt <= dateInt && dateInt <= latterInt);
    }

    @Override
    public boolean equals(Object o) {
        // Compares calendar fields in the default time zone, so two times on the same day are
        // equal.
        if (o != null && o instanceof Birthday) {
            Birthday other = (Birthday) o;
            return other.getYear() == this.getYear()
                    && other.getMonth() == this.getMonth()
                    && other.getDay() == this.getDay();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal birthdays hash alike.
        return getYear() ^ getMonth() ^ getDay();
    }
}
