/*
 * Measures and trims strings by display width, counting each code point above 0xFF as 2 and any
 * other as 1; both methods step by code point, so surrogate pairs are never split.
 */
package com.zalrerix.hiparty.util;

import android.text.TextUtils;

/**
 * emoj表情为4 个字节
 * unicode判断中文的范围
 */
public class UnicodeUtil {

  /**
   * 获取字符串中英文混合的总字节长度，1个中文字对应2个字节，1个英文字母对应1个字节
   */
  public static int getStringLength(String s) {
    int len = 0;
    int index = 0;
    for (int l = s.length(); index < l; index += Character.charCount(Character.codePointAt(s, index))) {
      int codePoint = Character.codePointAt(s, index);
      // emoji表情不计入字符串总长度
      if ((codePoint >= 0xfe00 && codePoint <= 0xfe0f) || (codePoint >=0xe010 && codePoint<=0xe0ef)) {
        continue;
      }
      // For example "a中" gives 1 + 2 = 3; s must not be null, since its length is read first.
      len += codePoint > 0x00ff ? 2 : 1;
    }
    return len;
  }

  /**
   * 获取字符串中英文混合的总字节长度，超出后的字符串用 ... 代替，1个中文字对应2个字节，1个英文字母对应1个字节
   */
  public static String truncateString(String s, int maxLength) {
    if (TextUtils.isEmpty(s)) {
      return s;
    }
    int len = 0;
    int index = 0;
    for (int l = s.length(); index < l; ) {
      int codePoint = Character.codePointAt(s, index);
      int width = codePoint > 0x00ff ? 2 : 1;
      // With maxLength 4, "ab中文" reaches 4 after 中 and 文 would make 6, so the result is "ab中...";
      // the added "..." is not counted, and the skipped ranges of getStringLength do not apply
      // here.
      if (len + width > maxLength) {
        return s.substring(0, index) + "...";
      }
      len += width;
      index += Character.charCount(codePoint);
    }
    return s;
  }

}
