/*
 * Left-pads numeric code strings with zeros to a fixed width. Null, empty or over-long input gives
 * "".
 */
package com.mivaro.mobile.base.utils;

import android.text.TextUtils;

/**
 * 补齐函数
 */

public class PaddingUtils {

    private final static int MAX_SN_LEN = 18;
    private final static int MAX_ELNO_LEN = 10;

    /**
     * 前补0至18位，超过18位返回空串
     */
    public static String padTo18(String sn) {
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("000000000000000000");
        int snLen = sn.length();
        if (snLen > MAX_SN_LEN) {
            return "";
        }
        if (snLen == MAX_SN_LEN) {
            return sn;
        }
        // Inserting the text inside a run of 18 zeros and keeping the first 18 characters
        // left-pads it. For example, "123" is inserted at index 15 and gives "000000000000000123".
        builder.insert(MAX_SN_LEN - snLen, sn);
        return builder.substring(0, MAX_SN_LEN);
    }

    /**
     * 前补0至10位
     */
    public static String padTo10(String elNo) {
        if (TextUtils.isEmpty(elNo)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("0000000000");
        int elMoLen = elNo.length();
        if (elMoLen > MAX_ELNO_LEN) {
            return "";
        }
        if (elMoLen == MAX_ELNO_LEN) {
            return elNo;
        }
        // The same trick with ten zeros turns "42" into "0000000042".
        builder.insert(MAX_ELNO_LEN - elMoLen, elNo);
        return builder.substring(0, MAX_ELNO_LEN);
    }
}
