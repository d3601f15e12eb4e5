package com.mivaro.service.ebuy.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption (PBEWithMD5AndDES) of values kept on the device.
 */
public class PBECoder {

    private static final byte[] SALT = {0x53, 0x4e, 0x2d, 0x50, 0x42, 0x45, 0x2d, 0x31};
    private static final int ITERATIONS = 100;

    /**
     * Encrypts data with a key made from password; the answer is Base64.
     */
    public static String encode(String password, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(password.toCharArray())),
                new PBEParameterSpec(SALT, ITERATIONS));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
