package com.mivaro.org;

import android.util.Base64;

/**
 * Base64 text coding of binary data (keys and signatures travel as Base64 text).
 */
public class TextCodec {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
