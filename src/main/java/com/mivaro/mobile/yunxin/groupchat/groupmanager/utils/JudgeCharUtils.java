/*
 * Validates text character by character against a whitelist and checks strings for ASCII digits.
 * isOther accepts ASCII letters, the CJK range U+4E00 to U+9FA5, Character.isDigit digits, '-' and
 * '_', and isNumeric matches a string made only of 0 to 9.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager.utils;

import java.util.regex.Pattern;

public class JudgeCharUtils {

    /**
     * Returns true at the first character outside the whitelist, so "ab c" gives true at the
     * space, while "" gives false. A null str throws inside the try, is caught, and also gives
     * false.
     */
    public static boolean isOther(String str) {
        //for循环、if语句都是为了检查是否含有非法字符
        try {
            char[] carray = str.toCharArray();
            for (char cc : carray) {
                if(!isAlpha(cc) && !isChinese(cc) && !isDigital(cc) && !isSpecial(cc)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断字符是否是数字。
     *
     * @param charaString
     * @return true:是数字；false:不是数字。
     */
    private static boolean isDigital(char charaString) {
        // Character.isDigit also accepts non-ASCII Unicode digits, so this is wider than the [0-9]
        // pattern in isNumeric.
        return Character.isDigit(charaString);
    }

    /**
     * 判断字符串是否全为数字（空串也算）。
     *
     * @param charaString
     * @return true:全为数字；false:含有非数字字符。
     */
    public static boolean isNumeric (String charaString) {
        // matches() needs the whole string to fit, and the * quantifier lets "" pass, while "12a"
        // fails.
        return Pattern.compile("[0-9]*").matcher(charaString).matches();
    }

    /**
     * 判断字符是否是英文字母。
     *
     * @param charaString
     * @return true:是英文字母；false:不是英文字母。
     */
    private static boolean isAlpha(char charaString) {
        return (charaString >= 'a' && charaString <= 'z')
                || (charaString >= 'A' && charaString <= 'Z');
    }

    /**
     * 判断字符是否是是汉字。
     *
     * @param charaString
     * @return true:是汉字；false:不是汉字。
     */
    private static boolean isChinese(char charaString) {
        return (charaString >= '\u4e00' && charaString <= '\u9fa5');
    }

    private static boolean isSpecial(char c) {
        return c == '-' || c == '_';
    }
}
