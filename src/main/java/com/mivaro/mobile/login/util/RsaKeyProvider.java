package com.mivaro.mobile.login.util;

/**
 * The account server's RSA public key (Base64 X.509) that passwords, phone numbers and tokens are
 * encrypted with before they are sent.
 */
public class RsaKeyProvider {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfIGwDOdL14CZrliaP5HIM5GfLQkNPShiIrPLWONr4mTK8zYCS35nJ5GLKc43frXXrzxKezvlUh96snj7rw3ZvVc0VMrlXTSHeVyyRoXp5TZXgi4k40GxRQWWzYk6Xf+VxGh9bpDcdiDevlNp1o4hNvYnqm6dyb5N0zc4WgqiYOwIDAQAB";

    public static String getPublicKey() {
        return PUBLIC_KEY;
    }
}
