/*
 * Checks that a Birthday parsed from a date text gives an age, a sign name and image, and survives
 * a round trip through its millisecond time. The second test probes sign boundaries and a leap
 * day.
 */
package com.zalrerix.hiparty.common;

import static org.junit.Assert.assertEquals;

import com.zalrerix.hiparty.R;

import org.junit.Test;

import java.util.Calendar;

/** Birthday to age and zodiac. */
public class BirthdayTest {

    @Test
    public void birthdayGivesAgeAndZodiac() throws Exception {
        Birthday birthday = new Birthday("1990-03-25");
        // The expected age is the bare difference of calendar years, with no allowance for whether
        // March 25 has passed yet.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, birthday.getAge());
        assertEquals("白羊", birthday.getConstellation().name);
        assertEquals(R.mipmap.baiyangzuo, birthday.getConstellation().imageResId);
        assertEquals(birthday, new Birthday(birthday.getTimeInMillis()));
    }

    @Test
    public void zodiacEdgesAndTheYearEnd() throws Exception {
        // Consecutive days, 19 and 20 January, must give different names, so a sign change falls
        // between them.
        assertEquals("摩羯", new Birthday("1995-01-19").getConstellation().name);
        assertEquals("水瓶", new Birthday("1995-01-20").getConstellation().name);
        assertEquals("射手", new Birthday("1995-12-21").getConstellation().name);
        assertEquals(R.mipmap.mojiezuo, new Birthday("1995-12-22").getConstellation().imageResId);
        assertEquals(R.mipmap.shuangyuzuo, new Birthday("2000-02-29").getConstellation().imageResId);
    }
}
