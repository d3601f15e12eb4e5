package com.mivaro.service.ebuy.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts what the login sends (passwords, phone numbers, tokens) with the server's RSA public
 * key.
 */
public class SNEncryptionUtil {

    /**
     * publicKey is the Base64 of an X.509 RSA public key; the answer is the Base64 of the
     * RSA/PKCS#1 cipher text.
     */
    public static String encryptRSA(String plainText, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
