/*
 * Converts hex text to bytes, parsing each character pair in base 16.
 */
package cn.com.dalrevex.util;

public class HexUtils {
    public static byte[] hexStringToBytes(String input) {
        // An odd length drops the last character, so "abc" yields one byte.
        byte[] retArr = new byte[input.length() / 2];

        for (int i = 0; i < retArr.length; i++) {
            int c = i * 2;
            retArr[i] = (byte) Integer.parseInt(input.substring(c, c + 2), 16);
        }

        return retArr;
    }
}
