/*
 * Turns the query part of a URL into a Bundle of String extras. getParamsInBundle takes the text
 * after the first "?" and hands it to parserParamsInBundle, which splits it on "&" and "=" and
 * URL-decodes each value as UTF-8.
 */
package com.mivaro.mobile.mp.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.URLDecoder;

public class UrlUtil {

    private static final String TAG = "UrlUtil";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 字符串url拆分成bundle
     */
    public static Bundle getParamsInBundle(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 10726, new Class[]{String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        // Only the segment between the first and second "?" is parsed; a URL with no "?" or
        // nothing after it returns null.
        String[] temp = url.split("\\?");
        if (temp.length > 1) {
            return parserParamsInBundle(temp[1]);
        }
        return null;
    }

    public static Bundle parserParamsInBundle(String paramsStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramsStr}, null, changeQuickRedirect, true, 10727, new Class[]{String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        if (TextUtils.isEmpty(paramsStr)) {
            return null;
        }
        Bundle bundle = new Bundle();
        String[] temp = paramsStr.split("&");
        String value = null;
        for (String pair : temp) {
            // Only pairs with exactly one "=" and a non-empty value are kept: "a=1" stores a as
            // "1", while "a", "a=" and "a=b=c" are skipped.
            String[] param = pair.split("=");
            if (param.length == 2) {
                value = null;
                try {
                    // Decoding turns "%20" and "+" into spaces; a malformed escape such as "%zz"
                    // throws, is logged, and the pair is dropped because value stays null.
                    value = URLDecoder.decode(param[1], "UTF-8");
                } catch (Exception e) {
                    SMPLog.e(TAG, e);
                }
                if (!TextUtils.isEmpty(value)) {
                    // A repeated key overwrites the earlier value, so "a=1&a=2" leaves a as "2".
                    bundle.putString(param[0], value);
                }
            }
        }
        return bundle;
    }

}
