/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as hex text.
 */
package com.mivaro.oneplayer.utils.encryptutils;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits; null or "" gives "".
 */
public class MD5 {

    public static String md5(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned byte value, so every byte takes exactly two digits;
                // for example, byte -1 prints as "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure of the digest or the encoding gives the same "" as empty input.
            return "";
        }
    }
}
