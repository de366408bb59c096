/*
 * Holds one triple-DES key built in the constructor; encode and decode each create and initialise
 * their own Cipher from the transformation named by GetPassword.PKCS5Padding.
 */
package com.zalrerix.hiparty.util.cratepassword;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (DESede, ECB mode, PKCS5 padding) with a 24-byte key.
 */
public class DESCoding {

    private final SecretKey key;

    public DESCoding(byte[] key) throws Exception {
        // DESedeKeySpec throws InvalidKeyException for fewer than 24 bytes and uses only the first
        // 24 of a longer array.
        this.key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key));
    }

    public byte[] encode(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(GetPassword.PKCS5Padding);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] decode(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(GetPassword.PKCS5Padding);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
