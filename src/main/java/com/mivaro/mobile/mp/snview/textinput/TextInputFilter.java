/*
 * Strips every match of a regex from text as it is typed or pasted. Android calls filter with the
 * inserted range. The code scans it one character at a time until it finds a character that fully
 * matches the regex on its own. At that point it removes every match from the whole inserted range
 * and returns the result, keeping spans when the input has them. If no single character matches,
 * it returns null and the edit goes through unchanged.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.regex.Pattern;

public class TextInputFilter implements InputFilter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String regex;

    public TextInputFilter(String regex) {
        this.regex = regex;
    }

    @Override
    public CharSequence filter(CharSequence input, int start, int end, Spanned spanned, int dstart,
                               int dend) {

        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{input, new Integer(start), new Integer(end), spanned,
                        new Integer(dstart), new Integer(dend)}, this,
                changeQuickRedirect, false, 10626, new Class[]{CharSequence.class, int.class,
                        int.class, Spanned.class, int.class, int.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }

        // Pattern.matches needs a whole-string match on one character, so a regex that only
        // matches longer runs never triggers stripping. With "[0-9]" and the input "a1b", '1'
        // matches and the result is "ab".
        for (int i = start; i < end; i++) {
            if (Pattern.matches(regex, String.valueOf(input.charAt(i)))) {
                char[] v = new char[end - start];
                TextUtils.getChars(input, start, end, v, 0);
                String s = new String(v).replaceAll(regex, "");
                if (input instanceof Spanned) {
                    SpannableString spannableString = new SpannableString(s);
                    try {
                        // Span offsets come from the unstripped range, so they can point past the
                        // shorter string; an out-of-range error is logged and the stripped string
                        // is still returned.
                        TextUtils.copySpansFrom((Spanned) input, start, end, null, spannableString,
                                0);
                    } catch (IndexOutOfBoundsException e) {
                        SMPLog.e(e.toString());
                    }
                    return spannableString;
                } else {
                    return s;
                }
            }
        }
        // Null tells the framework to accept the inserted text as is.
        return null;
    }
}
