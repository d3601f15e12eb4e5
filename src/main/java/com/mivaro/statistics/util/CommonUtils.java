package com.mivaro.statistics.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The coding of uploads: each send takes a fresh key (from the time), its data goes AES-encrypted
 * with that key and the key itself goes along Base64-encoded.
 */
public class CommonUtils {

    /**
     * A fresh key: the current time in ms, 16 characters.
     */
    public static String currentTime() {
        String time = String.valueOf(System.currentTimeMillis());
        while (time.length() < 16) {
            time = "0" + time;
        }
        return time.substring(time.length() - 16);
    }

    /**
     * The data AES-encrypted with the key, Base64; "" for no data.
     */
    public static String encrypt(String data, String key) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The key as it is sent along with the data.
     */
    public static String createKey(String key) {
        return Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
    }
}
