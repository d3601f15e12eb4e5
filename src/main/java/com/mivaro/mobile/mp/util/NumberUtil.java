/*
 * Converts floats to ints and parses numeric style strings.
 */
package com.mivaro.mobile.mp.util;

import android.text.TextUtils;

/**
 * 数值转换工具
 */
public class NumberUtil {

    /**
     * 四舍五入取整
     */
    public static int floatToInt(float value) {
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    /**
     * 解析数字字符串,可带 px 后缀;无法解析时返回0
     */
    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        String number = value.trim();
        // Trimming first lets " 12.5px " become 12.5. Only a lowercase "px" is stripped, so "12PX"
        // fails to parse and yields 0 after logging.
        if (number.endsWith("px")) {
            number = number.substring(0, number.length() - 2);
        }
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            SMPLog.e(e.toString());
            return 0f;
        }
    }
}
