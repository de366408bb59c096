/*
 * Checks that UnicodeUtil counts a wide character as two units, so two letters and two wide
 * characters give 6, and adds an ellipsis only when text exceeds the limit.
 */
package com.zalrerix.hiparty.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnicodeUtilTest {

    @Test
    public void countsWideCharactersTwiceAndTruncatesAtTheLimit() {
        assertEquals(6, UnicodeUtil.getStringLength("ab\u4f60\u597d"));
        assertEquals("abc\u4f60...", UnicodeUtil.truncateString("abc\u4f60\u597d", 5));
        assertEquals("ab", UnicodeUtil.truncateString("ab", 5));
        assertEquals("abcde", UnicodeUtil.truncateString("abcde", 5));
    }
}
