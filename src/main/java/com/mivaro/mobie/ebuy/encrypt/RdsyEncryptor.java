package com.mivaro.mobie.ebuy.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the risk-check requests (rdsy): the JSON body becomes one AES/CBC/PKCS5 block,
 * Base64, sent as the field _x_rdsy_block_. RdsyDecryptor.decrypt reads the answers.
 */
public class RdsyEncryptor {

    static final byte[] KEY = "rdsy-block-key-1".getBytes();
    static final byte[] IV = "rdsy-block-iv-01".getBytes();

    public static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
