package com.mivaro.org;

import java.nio.charset.Charset;

/**
 * Turns encoded bytes back into a string (UTF-8).
 */
public class StringConverter {

    public static String newString(byte[] data) {
        return data == null ? null : new String(data, Charset.forName("UTF-8"));
    }
}
