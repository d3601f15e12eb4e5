package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a friend-chat contact id before it is sent to the contact-info endpoint
 * (getInfoByPar.do): AES/ECB/PKCS5Padding under the key the module shares with that endpoint,
 * Base64 without line breaks. Encoding only.
 */
public class AESOperator {

    /** The 16-byte key shared with the contact-info endpoint (the stand-in backend here). */
    private static final String CONTACT_KEY = "yunxinContactKey";

    public static String encryByPubKey(String value, Context context) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONTACT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
