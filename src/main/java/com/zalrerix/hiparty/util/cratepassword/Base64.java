package com.zalrerix.hiparty.util.cratepassword;

/**
 * Base64 decoding of a text.
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
