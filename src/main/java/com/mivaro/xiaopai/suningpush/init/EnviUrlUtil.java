/*
 * Rewrites a URL's host for the environment named in RestApi.environment. Production URLs and
 * hosts not ending in .shop.example come back unchanged.
 */
package com.mivaro.xiaopai.suningpush.init;

import android.net.Uri;

import com.selterel.livenet.RestApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EnviUrlUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String getUrlForEnvi(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 41606, new Class[]{String.class}, String.class);
        if(proxyResult.isSupported){
            return  (String) proxyResult.result;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A URL with no host gives an empty string. Any exception while parsing or rewriting
            // gives null, so callers get three kinds of result.
            if (host == null) {
                return "";
            }
            if ("prd".equals(RestApi.environment)) {
                return url;
            }
            if (!host.endsWith(".shop.example")) {
                return url;
            }
            String[] split = host.split("\\.");
            if (split.length < 3) {
                return url;
            }
            // Uses the first three host labels. For host m.shop.example and environment pre, the
            // builder produces mpre.cnshop.example, and replaceFirst puts that in place of the
            // host in the url.
            StringBuilder sb = new StringBuilder();
            sb.append(split[0]);
            sb.append(RestApi.environment);
            sb.append(".cn");
            sb.append(split[1]);
            sb.append(".");
            sb.append(split[2]);
            String result = url.replaceFirst(host, sb.toString());
            return result;
        } catch (Exception e) {
        }
        return null;
    }
}
