/*
 * Hashes a string with MD5 and renders the digest as lowercase hex, unless PatchProxy.proxy
 * supplies the result first.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MD5Utils() {
    }

    public static String md5(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, (Object)null, changeQuickRedirect, true, 32810, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String)result.result;
        } else if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII input hashes according
                // to that charset.
                digest.update(text.getBytes());
                byte[] hash = digest.digest();
                StringBuilder builder = new StringBuilder();
                byte[] bytes = hash;
                int length = hash.length;

                for(int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    // The mask turns the signed byte into 0 to 255. For example, byte -1 gives
                    // "ff", and byte 10 gives "a", which is padded to "0a", so the 16-byte digest
                    // always becomes 32 characters.
                    String hex = Integer.toHexString(255 & b);
                    if (hex.length() < 2) {
                        builder.append('0');
                    }

                    builder.append(hex);
                }

                return builder.toString();
            } catch (NoSuchAlgorithmException e) {
                return text;
            }
        }
    }
}
