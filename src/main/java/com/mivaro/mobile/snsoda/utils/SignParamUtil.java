/*
 * Signs request parameters. It sorts them, joins them into one query string, and combines that
 * string with the request method and the URL path starting at "/sumis-web/". The HMAC-SHA1 result
 * is appended as a "sign" parameter. Both overloads run the same steps and rely on SignUtil for
 * encoding, hashing and hex conversion.
 */
package com.mivaro.mobile.snsoda.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.base.json.BaseJsonTask;

import java.util.Collections;
import java.util.List;

/**
 * <p>参数签名</p>
 */
public class SignParamUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String tag = "n";

    /**
     * This mutates params: the list is sorted in place and the sign pair is appended after the
     * string is built, so sign itself is never part of the signed text.
     */
    public static void addSignature(BaseJsonTask task, List<NameValuePair> params) {
        if (PatchProxy.proxy(new Object[]{task, params}, null, changeQuickRedirect, true, 25493, new Class[]{BaseJsonTask.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        //1、对url参数进行按照字母排序;
        Collections.sort(params, new NameValuePairComparator());
        StringBuilder oldValue = new StringBuilder();
        String splitStr = "";
        for (NameValuePair nvp : params) {
            // A null value still contributes its name and "=", so [(a,1),(b,null)] joins as
            // "a=1&b=".
            oldValue.append(splitStr).append(nvp.getName()).append("=");
            if (nvp.getValue() != null) {
                oldValue.append(nvp.getValue());
            }
            splitStr = "&";
        }
        //2、用URL转换方法,encode上述步骤1拼接生成的参数串etc(统一使用utf-8编码)
        //3、计算hmac-sha1签名,并用Base64转hexString工具进行转换
        //4、对于post请求:sign=http_method(POST)&/sumis-web/xxxxx&注意url是安卓转转之后的请求路径&encode（参数串）etc
        String sign = null;
        try {
            String url = task.getUrl();
            String subUrl = url.substring(url.indexOf("/sumis-web/"));
            subUrl = SignUtil.urlEncode(subUrl);
            String paramStr = SignUtil.urlEncode(oldValue.toString());
            // A method value of 1 is signed as POST, and any other value as GET.
            String sigValue = 1 == task.getMethod() ? "POST&" + subUrl + "&" + paramStr : "GET&" + subUrl + "&" + paramStr;
            SuningLog.e(tag, "---- " + sigValue);
            // Base64 encodes the hex text, not the raw digest: 20 HMAC bytes become 40 hex
            // characters and then 56 Base64 characters on one line. A null digest gives an empty
            // hex string and so an empty sign.
            sign = SignUtil.toHexString(SignUtil.hmacSha1(sigValue));
            byte[] signBytes = sign.getBytes();
            sign = Base64.encodeToString(signBytes, Base64.NO_WRAP);
            SuningLog.i("Base64", "Base64---->" + sign);
        } catch (Exception e) {
            SuningLog.e(tag, e.getMessage());
            e.printStackTrace();
        }
        // The pair is added even when signing failed, in which case its value is null.
        params.add(new BasicNameValuePair("sign", sign));
    }

    /**
     * Runs the same steps as the BaseJsonTask overload; only the task type differs.
     */
    public static void addSignature(SuningJsonTask task, List<NameValuePair> params) {
        if (PatchProxy.proxy(new Object[]{task, params}, null, changeQuickRedirect, true, 25494, new Class[]{SuningJsonTask.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        //1、对url参数进行按照字母排序;
        Collections.sort(params, new NameValuePairComparator());
        StringBuilder oldValue = new StringBuilder();
        String splitStr = "";
        for (NameValuePair nvp : params) {
            oldValue.append(splitStr).append(nvp.getName()).append("=");
            if (nvp.getValue() != null) {
                oldValue.append(nvp.getValue());
            }
            splitStr = "&";
        }
        //2、用URL转换方法,encode上述步骤1拼接生成的参数串etc(统一使用utf-8编码)
        //3、计算hmac-sha1签名,并用Base64转hexString工具进行转换
        //4、对于post请求:sign=http_method(POST)&/sumis-web/xxxxx&注意url是安卓转转之后的请求路径&encode（参数串）etc
        String sign = null;
        try {
            String url = task.getUrl();
            String subUrl = url.substring(url.indexOf("/sumis-web/"));
            subUrl = SignUtil.urlEncode(subUrl);
            String paramStr = SignUtil.urlEncode(oldValue.toString());
            String sigValue = 1 == task.getMethod() ? "POST&" + subUrl + "&" + paramStr : "GET&" + subUrl + "&" + paramStr;
            SuningLog.e(tag, "---- " + sigValue);
            sign = SignUtil.toHexString(SignUtil.hmacSha1(sigValue));
            byte[] signBytes = sign.getBytes();
            sign = Base64.encodeToString(signBytes, Base64.NO_WRAP);
            SuningLog.i("Base64", "Base64---->" + sign);
        } catch (Exception e) {
            SuningLog.e(tag, e.getMessage());
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("sign", sign));
    }

}
