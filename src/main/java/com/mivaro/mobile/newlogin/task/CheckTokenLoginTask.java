/*
 * Sends an access token and device details to the checkTokenRegAndLogin endpoint and interprets
 * the JSON reply. parseResult treats a reply as a login outcome only after onRedirect has set the
 * redirected flag. A reply without a redirect is reported as a failure carrying the "code" string.
 * On a successful outcome, the task stores the encoded account and copies two login cookies into
 * shared preferences. Call setIp before execution, because the request body reads the ip field.
 */
package com.mivaro.mobile.newlogin.task;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTokenLoginTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String accessToken;
    private String account;
    private String ip;
    /**
     * Set by onRedirect; parseResult reads the reply as a login outcome only once this is true.
     */
    private boolean redirected = false;

    public SuningNetResult onNetResponse( Object res) {
        return parseResult((JSONObject) res);
    }
    public CheckTokenLoginTask(String token, String acc) {
        accessToken = token;
        account = acc;
    }
    public void setIp(String i) {
        ip = i;
    }
    @Override
    public boolean onRedirect(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 11036, new Class[]{String.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        redirected = true;
        // The flag is set before delegating, so whether the redirect is followed stays with the
        // base class.
        return super.onRedirect(url);
    }
    public String getUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11037, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return SuningUrl.REG_SUNING_COM + "smsLogin/checkTokenRegAndLogin.do";
    }
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11038, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<NameValuePair> requestBodyMap = new ArrayList<NameValuePair>();

        // A null or empty token is sent as an empty string. Any other token is URL-decoded first
        // with the one-argument decode, which uses the platform default charset; for example,
        // "a%2Bb" becomes "a+b" and "x+y" becomes "x y".
        String token = TextUtils.isEmpty(accessToken) ? "" : accessToken;
        if (token != null) {
            token = URLDecoder.decode(token);
        }

        requestBodyMap.add(new BasicNameValuePair("acessToken", token));
        requestBodyMap.add(new BasicNameValuePair("type", "2"));
        requestBodyMap.add(new BasicNameValuePair("rememberMe", "true"));
        requestBodyMap.add(new BasicNameValuePair("createChannel", "208000202193"));
        requestBodyMap.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        // ip is whatever setIp stored, or null if setIp was never called.
        requestBodyMap.add(new BasicNameValuePair("ip", ip));
        requestBodyMap.add(new BasicNameValuePair("appCode", "YOUR_APP_CODE"));

        // The version name comes from the login module's LoginManager, a different class from the
        // newlogin manager.
        String version = LoginManager.getInstance().getPackageInfo().versionName;
        requestBodyMap.add(new BasicNameValuePair("appVersion", version));
        // detect carries the MMUtils parameter built for the REGISTER collector scene.
        requestBodyMap.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication(), Collector.SCENE.REGISTER)));

        requestBodyMap.add(new BasicNameValuePair("terminal", "MOBILE"));

        requestBodyMap.add(new BasicNameValuePair("custSource", ""));

        return requestBodyMap;
    }

    public SuningNetResult parseResult(JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 11039,
                new Class[]{JSONObject.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        if (redirected) {
            boolean success = json.optBoolean("success");

            String status = json.optString("code");

            // state stays "-1" unless code is "1" and data is a non-empty array; in that case it
            // takes the first element's status. A JSON error reading that element leaves state at
            // "-1".
            String state = "-1";
            if ("1".equals(status)) {
                try {
                    JSONArray array = json.optJSONArray("data");
                    if (array != null && array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        state = obj.optString("status");
                    }
                } catch (JSONException e) {
                }
            }

            // Failure needs both a state other than "1" and a false success flag. Example:
            // {"success":false,"code":"1","data":[{"status":"1"}]} passes on to success, while
            // {"success":false,"code":"0"} fails and returns the whole JSON.
            if (!"1".equals(state) && !success) {
                return new BasicNetResult(false, json);
            }

            // From here on the login counts as successful.
            saveAccount(account);

            HttpCookie cookieNo = SuningCaller.getInstance().getCookie("custno");
            HttpCookie cookieVip = SuningCaller.getInstance().getCookie("custLevel");

            // Each cookie is copied only when it is present with a value, so a missing cookie
            // leaves the stored preference as it was.
            if (cookieNo != null && cookieNo.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustnum", cookieNo.getValue());
            }

            if (cookieVip != null && cookieVip.getValue() != null) {
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", cookieVip.getValue());
            }

            return new BasicNetResult(true);
        }

        // Without a redirect, the reply is reported through AppInstallUtil with the full JSON, and
        // the result carries only the code string.
        String errorCode = json.optString("code");
        AppInstallUtil.reportFailure("会员线-登录-手机号码存在自动登录不存在就注册接口", "Login-ndxdl-20002",
                "手机号码存在自动登录不存在就注册接口失败", "com.mivaro.mobile.newlogin.ui.LoginSecondActivity", json);
        return new BasicNetResult(false, errorCode);
    }

    public SuningNetResult onNetErrorResponse( SuningNetError error) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 11040,
                new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (result.isSupported) {
            return (SuningNetResult) result.result;
        }
        // Network errors produce a failed result with no data.
        return new BasicNetResult(false);
    }

    /**
     * A null or empty account clears both stored keys. Otherwise the account is encoded with
     * PBECoder and the same value is written to both keys. An encoding exception is swallowed,
     * which leaves both keys as they were.
     */
    private void saveAccount( String acc) {
        if (PatchProxy.proxy(new Object[]{acc}, this, changeQuickRedirect, false, 11041, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(acc)) {
            SuningSP.getInstance().putPreferencesVal("loginEntryAccount", "");
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
            return;
        }
        try {
            String encoded = PBECoder.encode("YOUR_PBE_PASSWORD", "YOUR_PBE_PASSWORD" + acc);
            SuningSP.getInstance().putPreferencesVal("loginEntryAccount", encoded);
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", encoded);
        } catch (Exception localException) {
        }
    }
    public int getMethod() {
        return 1;
    }
}
