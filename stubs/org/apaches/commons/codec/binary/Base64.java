// Stand-in for the commons-codec Base64 copy the app names: hands on to java.util.Base64.
package org.apaches.commons.codec.binary;

public class Base64 {
    /** Standard Base64, no line breaks. */
    public static String encodeBase64String(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
