/*
 * Turns an encoded string back into text: Base64-decode with flags 10 (URL_SAFE with NO_WRAP),
 * then shift each char by an amount taken from the decoded length. Empty input, or any failure,
 * gives null.
 */
package com.mivaro.fpcore.collect;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StringDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static native String a(String text, byte[] data);

    public static String decode(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 793, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, 10);
            String decodedText = new String(bytes);
            char[] chars = decodedText.toCharArray();
            int i = 0;
            // every char is shifted by (length % 10), or by 1 when that is 0
            int length = chars.length % 10 == 0 ? 1 : chars.length % 10;
            while (true) {
                int i2 = i;
                if (i2 >= chars.length) {
                    break;
                }
                // Example: a 13-char string shifts by 3, so 'a' (97) becomes 'd' (100); the % 128
                // wraps high values, so 126 plus 3 gives 1.
                chars[i2] = (char) ((chars[i2] + length) % 128);
                i = i2 + 1;
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }
}
