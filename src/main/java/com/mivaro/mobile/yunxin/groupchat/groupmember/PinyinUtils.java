/*
 * Builds a short sortable key from a nickname in one static method. Each Chinese character in the
 * common range becomes the first letter of its first pinyin reading, ASCII capitals are
 * lowercased, and other characters pass through unchanged. The member info screen stores the
 * result as the member's hump nickname.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinUtils {
    private static final String TAG = "PinyinUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getHumpPinyin(String nick) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nick}, null, changeQuickRedirect, true, 29450, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (TextUtils.isEmpty(nick)) {
            return "";
        } else {
            char[] nickArray = nick.toCharArray();
            if (nickArray == null) {
                return "";
            }
            String pinyinName = "";
            // Lowercase, toneless output with ü written as v, so each reading starts with a plain
            // a–z letter.
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            for (char c : nickArray) {
                try {
                    // Only U+4E00 to U+9FA5 is looked up; for example "张San" becomes "zsan", since
                    // "zS" is lowercased to "zs" and then "a" and "n" are appended.
                    if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                        pinyinName = pinyinName + PinyinHelper.toHanyuPinyinStringArray(c, format)[0].toCharArray()[0];
                    } else if (c < 'A' || c > 'Z') {
                        pinyinName = pinyinName + Character.toString(c);
                    } else {
                        // Lowercasing the whole accumulated string, not just the new letter, also
                        // lowercases anything appended earlier.
                        pinyinName = (pinyinName + Character.toString(c)).toLowerCase();
                    }
                } catch (Exception e1) {
                    SuningLog.i(TAG, "_fun#getPinyin:e1 = " + e1.toString());
                    return pinyinName;
                }
            }
            return pinyinName;
        }
    }
}
