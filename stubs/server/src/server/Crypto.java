// Stand-in for the app's server (part): the server half of the password protocol that util.cratepassword.GetPassword encodes.
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

final class Crypto {
    /** The key factor GetPassword mixes with the salt. */
    static final String FACTOR = "KEY_FACTOR_PLACEHOLDER";

    private Crypto() {
    }

    static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1(String text) {
        return hex("SHA-1", text);
    }

    /**
     * Decodes the register form: Base64 of 3DES(reverse(SHA1(pwd) + salt)) under MD5(FACTOR + salt)[0..24].
     * Returns SHA1(pwd) as the client wrote it, or null when the text was not made with this salt.
     */
    static String registerHash(String encoded, String salt) {
        if (encoded == null || salt == null) {
            return null;
        }
        String md5 = hex("MD5", FACTOR + salt);
        for (String key : new String[]{md5, md5.toUpperCase()}) {
            try {
                Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                        .generateSecret(new DESedeKeySpec(key.substring(0, 24).getBytes(StandardCharsets.UTF_8))));
                String plain = new StringBuilder(new String(c.doFinal(Base64.getMimeDecoder().decode(encoded)),
                        StandardCharsets.UTF_8)).reverse().toString();
                if (plain.endsWith(salt) && plain.length() > salt.length()) {
                    return plain.substring(0, plain.length() - salt.length());
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }

    /** True when login is SHA1(storedHash + salt), the login form. */
    static boolean loginMatches(String login, String storedHash, String salt) {
        return login != null && storedHash != null && login.equalsIgnoreCase(sha1(storedHash + salt));
    }
}
