/*
 * Sorts cities into letter groups, with A to Z first and the "#" group last, and orders names
 * within a group by their pinyin.
 */
package com.mivaro.mobile.smallshop.util;

import com.mivaro.mobile.smallshop.model.CityInfoBean;

import java.util.Comparator;

/**
 * Orders cities by their first letter (A-Z, anything else last), then by name's pinyin.
 */
public class CityComparator implements Comparator<CityInfoBean> {

    @Override
    public int compare(CityInfoBean left, CityInfoBean right) {
        // Missing, empty or non-letter first letters all map to "#". Example: "b" and "A" become B
        // and A, so A sorts first, and "#" sorts after "Z".
        String leftFirst = letter(left.getArsNameFirst());
        String rightFirst = letter(right.getArsNameFirst());
        if (!leftFirst.equals(rightFirst)) {
            if ("#".equals(leftFirst)) {
                return 1;
            }
            if ("#".equals(rightFirst)) {
                return -1;
            }
            return leftFirst.compareTo(rightFirst);
        }
        // Within one group the names' pinyin strings are compared; two null names both give "" and
        // compare equal.
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        return pinyinHelper.getPinyin(left.getArsName()).compareTo(pinyinHelper.getPinyin(right.getArsName()));
    }

    private static String letter(String first) {
        if (first == null || first.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(first.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
