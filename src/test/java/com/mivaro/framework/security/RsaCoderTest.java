/*
 * Generates a fresh 1024-bit RSA key pair and gives RsaCoder its keys as Base64 strings without
 * line breaks. Encryption with the public key must round-trip through decryption with the private
 * key. The signature RsaCoder returns must verify with the JDK's MD5withRSA against the public key
 * once DigestCodec decodes it.
 */
package com.mivaro.framework.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.mivaro.framework.security.asymmetric.rsa.RsaCoder;
import com.mivaro.framework.security.digest.codec.DigestCodec;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaCoderTest {
    @Test
    public void encryptsDecryptsAndSignsWithBase64Keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives the standard encodings, X.509 for the public key and PKCS#8 for the
        // private key, which RsaCoder receives as text.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        RsaCoder coder = new RsaCoder();
        byte[] data = "order=42&amount=9.90".getBytes("UTF-8");

        byte[] secret = coder.encryptByPublicKey(data, publicKey);
        assertArrayEquals(data, coder.decryptByPrivateKey(secret, privateKey));

        String sign = coder.sign(data, privateKey);
        Signature verifier = Signature.getInstance("MD5withRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(data);
        assertTrue(verifier.verify(DigestCodec.decodeToBytes(sign)));
    }
}
