/*
 * Performs RSA operations on byte arrays with keys given as encoded strings: signing with a
 * private key, encrypting with a public key and decrypting with a private key. Each method first
 * lets PatchProxy answer the call, then turns the key string into bytes through
 * DigestCodec.decodeToBytes, builds a key with an RSA KeyFactory and runs a fresh Signature or
 * Cipher. No state is kept between calls apart from the static changeQuickRedirect, and only
 * signatures are returned as text.
 */
package com.mivaro.framework.security.asymmetric.rsa;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.framework.security.asymmetric.AsymmetricCoder;
import com.mivaro.framework.security.digest.codec.DigestCodec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 非对称加密-RSA加密/解密
 *
 */
public class RsaCoder implements AsymmetricCoder
{
    /**
     * Shared by all instances; each public method passes it to PatchProxy, and when the proxy
     * reports the call as supported its result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * MD5withRSA
     */
    private static final String SIGN_ALGORITHM = "MD5withRSA";
    
    /**
     * 密钥算法
     */
    private static final String RSA_KEY_ALGORITHM = "RSA";
    
    /**
     * 加密算法java
     */
    private static final String JAVA_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * 用私钥对输入数据签名
     * 
     * @param data 待签名的输入数据
     * @param privateKey base64处理后的私钥
     * @return String 签名编码后的字符串
     * @throws Exception
     *             e
     */

    public String sign(byte[] data, String privateKey) throws Exception
    {
        // If PatchProxy declines the call, the key string must decode to PKCS#8 private key bytes;
        // malformed bytes make generatePrivate throw InvalidKeySpecException, which propagates to
        // the caller.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, privateKey}, this, changeQuickRedirect, false, 890,
                new Class[]{byte[].class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 转换私钥材料
        byte[] keyBytes = DigestCodec.decodeToBytes(privateKey);
        // 实例化密钥工厂
        KeyFactory keyFactory= KeyFactory.getInstance(RSA_KEY_ALGORITHM);
        // 初始化PKCS8EncodedKeySpec对象
        PKCS8EncodedKeySpec keySpec= new PKCS8EncodedKeySpec(keyBytes);
        // 产生私钥
        PrivateKey priKey= keyFactory.generatePrivate(keySpec);
        // 实例化Signature
        Signature signature= Signature.getInstance(SIGN_ALGORITHM);
        // 初始化Signature
        signature.initSign(priKey);
        // 更新
        signature.update(data);
        // 签名
        return DigestCodec.digestToString(signature.sign());
    }

    /**
     * 用公钥对输入数据加密
     * 
     * @param data
     *            输入数据
     * @param encryptkey
     *            base64处理后的公钥
     * @return byte[] 公钥加密后的数据
     * @throws Exception
     *             e
     */
    public byte[] encryptByPublicKey(byte[] data, String encryptkey) throws Exception
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, encryptkey}, this, changeQuickRedirect, false, 896,
                new Class[]{byte[].class, String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // 对公钥解密
        byte[] keyBytes = DigestCodec.decodeToBytes(encryptkey);
        // 取公钥
        X509EncodedKeySpec x509KeySpec= new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory= KeyFactory.getInstance(RSA_KEY_ALGORITHM);
        // The public key bytes must be X.509 SubjectPublicKeyInfo encoded, the counterpart of the
        // PKCS#8 form expected by sign and decryptByPrivateKey.
        PublicKey pubKey= keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher= Cipher.getInstance(JAVA_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // PKCS#1 padding takes 11 bytes of each block, so data may be at most the modulus length
        // minus 11: a 2048-bit key gives 256 - 11 = 245 bytes, and longer input throws
        // IllegalBlockSizeException. The output is one block as long as the modulus, 256 bytes
        // here.
        return cipher.doFinal(data); 
    }

    /**
     * 用私钥对输入数据解密
     * 
     * @param data
     *            输入数据
     * @param key
     *            base64处理后的私钥
     * @return byte[] 私钥解密后的数据
     * @throws Exception
     *             e
     */
    public byte[] decryptByPrivateKey(byte[] data, String key) throws Exception
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, key}, this, changeQuickRedirect, false, 897,
                new Class[]{byte[].class, String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // 对密钥解密
        byte[] keyBytes = DigestCodec.decodeToBytes(key);
        // 取私钥
        PKCS8EncodedKeySpec pkcs8KeySpec= new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory= KeyFactory.getInstance(RSA_KEY_ALGORITHM);
        PrivateKey privateKey= keyFactory.generatePrivate(pkcs8KeySpec);
        // 对数据解密
        Cipher cipher= Cipher.getInstance(JAVA_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // Data must be exactly one ciphertext block made with the matching public key, e.g. 256
        // bytes for a 2048-bit key; a wrong key or corrupted data fails the padding check and
        // throws BadPaddingException.
        return cipher.doFinal(data); 
    }
}
