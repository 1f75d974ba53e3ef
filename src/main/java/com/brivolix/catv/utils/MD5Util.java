/*
 * Hashes text with MD5 to sign requests. ApiUtils passes its encoded parameter text here and sends
 * the result as commonsign.
 */
package com.brivolix.catv.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The lower-case hex MD5 of the UTF-8 text.
     */
    public static String encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, and Formatter prints a negative byte as its unsigned
                // value, for example -1 as ff. The result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
