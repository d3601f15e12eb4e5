/*
 * Encoding and HMAC-SHA1 helpers for the request signature. urlEncode percent-encodes text as
 * UTF-8, hmacSha1 keys a SHA-1 MAC with the UTF-8 bytes of signKey, and toHexString renders the
 * digest as lowercase hex.
 */
package com.mivaro.mobile.snsoda.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.report.task.OrderListTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 签名密钥
     */
    private static String signKey = "YOUR_SIGN_SECRET&";

    /**
     * A null text gives "" instead of throwing. URLEncoder turns a space into "+" and "/" into
     * "%2F".
     */
    public static String urlEncode(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 25424, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (text == null) {
            return "";
        }
        String encoded = "";
        try {
            encoded = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Returns the 20-byte MAC of value's UTF-8 bytes, or logs and returns null if the algorithm,
     * key or encoding is rejected.
     */
    public static byte[] hmacSha1(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 25425, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else {
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                SecretKeySpec signingKey = new SecretKeySpec(signKey.getBytes("UTF-8"), mac.getAlgorithm());
                mac.init(signingKey);

                return mac.doFinal(value.getBytes("UTF-8"));
            } catch (InvalidKeyException e) {
                SuningLog.e(OrderListTask.class.getSimpleName(), e.getMessage());
            } catch (NoSuchAlgorithmException e) {
                SuningLog.e(OrderListTask.class.getSimpleName(), e.getMessage());
            } catch (UnsupportedEncodingException e) {
                SuningLog.e(OrderListTask.class.getSimpleName(), e.getMessage());
            } catch (IllegalStateException e) {
                SuningLog.e(OrderListTask.class.getSimpleName(), e.getMessage());
            }
            return null;
        }
    }

    /**
     * Masking with 0xFF makes each byte non-negative, so -1 becomes "ff". A single digit is
     * zero-padded, so 10 becomes "0a", and a null array gives "".
     */
    public static String toHexString(byte[] b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 25426, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; b != null && i < b.length; i++) {
                String s = Integer.toHexString(b[i] & 0xFF);
                if (s.length() == 1) {
                    sb.append('0');
                }
                sb.append(s);
            }
            return sb.toString();
        }
    }
}
