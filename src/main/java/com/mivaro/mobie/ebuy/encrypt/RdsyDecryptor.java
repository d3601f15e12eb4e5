/*
 * Reverses RdsyEncryptor.encrypt by Base64-decoding the text, decrypting it with the same AES key
 * and fixed IV (CBC, PKCS5 padding) and reading the bytes as UTF-8.
 */
package com.mivaro.mobie.ebuy.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the risk-check answers (_x_rdsy_resp_), encrypted as the requests are (see RdsyEncryptor).
 */
public class RdsyDecryptor {

    public static String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RdsyEncryptor.KEY, "AES"), new IvParameterSpec(RdsyEncryptor.IV));
        // DEFAULT decoding accepts the unwrapped output that encrypt writes with NO_WRAP, as well
        // as line-wrapped text.
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
    }
}
