/*
 * Hashes the UTF-8 bytes of a text with SHA-1 and turns the 20-byte digest into 40 hex characters
 * through MD5.toHex.
 */
package com.zalrerix.hiparty.util.cratepassword;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest as lower-case hex.
 */
public class ShaUtil {

    public static String code(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        return MD5.toHex(digest.digest(text.getBytes("UTF-8")));
    }
}
