/*
 * Builds and sends the request that checks an SMS login. The caller supplies phone number, uuid
 * and SMS code to the constructor, and may set ip, ticket and an iar verify code through setters
 * before the base task asks for the URL and body. getRequestBody assembles a flat list of form
 * pairs: it RSA-encrypts the phone number and reads device, fingerprint and channel values at that
 * moment. onNetResponse turns three specific response codes into a successful result and every
 * other code into a failed one, and both results carry a VerifyCodeModel. Network errors give a
 * failed result with no data.
 */
package com.mivaro.mobile.login.common.request;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.ChannelConfig;
import com.mivaro.mobile.login.util.RsaKeyProvider;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckLoginAccountTask extends SuningJsonTask {
    /**
     * When a Robust patch supplies this redirect, each PatchProxy.proxy call below can report
     * isSupported with a replacement result, and the method returns that result instead of running
     * its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String phoneNumber; // 		手机号
    private String uuid; // 		校验ID
    private String smsCode; // 		验证码
    private String sellerCode; // 		商户号
    private String ip; // IP
    private String ticket; // 票据
    private String iarVerifyCode;// iar验证码

    /**
     * Call this before the body is built, or the ip pair carries null.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Stores the values the body sends; the phone number is encrypted only later, in
     * getRequestBody, so it is kept here in plain form.
     */
    public CheckLoginAccountTask(String phoneNumber, String uuid, String smsCode) {
        this.phoneNumber = phoneNumber;
        this.uuid = uuid;
        this.smsCode = smsCode;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6472, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        return SuningUrl.REG_SUNING_COM + "smsLogin/rdsy/checkLoginAccount.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * Pairs are added in a fixed order. The optional ones (iarVerifyCode, custSource, store,
     * branch) are left out entirely when empty rather than sent blank.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6473, new Class[0], List.class);
        if (proxyResult.isSupported) return (List) proxyResult.result;
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("smsSceneId", "PASSPORT_SODAAND"));//短信场景ID
        arrayList.add(new BasicNameValuePair("stepFlag", "08DD83216388DA0A29B5B3CEE0CC0E6F"));//短信步骤编号
        arrayList.add(new BasicNameValuePair("appCode", "3c23e14d92ec44bca53103bfeba2d841"));
        arrayList.add(new BasicNameValuePair("ticket", ticket));
        // If encryption throws, the error is logged and the phoneNumber pair is omitted, but the
        // rest of the body is still returned.
        try {
            arrayList.add(new BasicNameValuePair("phoneNumber", SNEncryptionUtil.encryptRSA(phoneNumber, RsaKeyProvider.getPublicKey())));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        arrayList.add(new BasicNameValuePair("type", "2"));
        arrayList.add(new BasicNameValuePair("targetUrl", ""));
        arrayList.add(new BasicNameValuePair("rememberMe", "true"));
        arrayList.add(new BasicNameValuePair("sceneId", "logonImg"));
        arrayList.add(new BasicNameValuePair("uuid", uuid));
        arrayList.add(new BasicNameValuePair("sillerCode", sellerCode));
        arrayList.add(new BasicNameValuePair("smsCode", smsCode));
        arrayList.add(new BasicNameValuePair("smsCodeVersion", "1.0"));
        // Device info, the detect parameter and the fingerprint token are read each time the body
        // is built, not cached in the task.
        DeviceInfoService deviceInfo = LoginManager.getInstance().getDeviceInfoService();
        arrayList.add(new BasicNameValuePair("detect", MMUtils.getMMParam(LoginManager.getApplication().getApplicationContext(), Collector.SCENE.REGISTER)));
        arrayList.add(new BasicNameValuePair("appVersion", deviceInfo.versionName));
        arrayList.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        arrayList.add(new BasicNameValuePair("ip", ip));
        arrayList.add(new BasicNameValuePair("terminal", "MOBILE"));
        if (!TextUtils.isEmpty(iarVerifyCode))
            arrayList.add(new BasicNameValuePair("iarVerifyCode", iarVerifyCode));
        arrayList.add(new BasicNameValuePair("secondFlag", "100000000010"));
        //渠道推广参数
        String channal = "208000202193";
        // channal starts from the default code and is replaced by ChannelConfig.channel when that
        // is non-empty; only createChannel uses it, while the channel pair always gets the default
        // code. For example, with ChannelConfig.channel "X1" the body has channel 208000202193 and
        // createChannel X1.
        if (!TextUtils.isEmpty(ChannelConfig.channel))
            channal = ChannelConfig.channel;
        arrayList.add(new BasicNameValuePair("channel", "208000202193"));
        arrayList.add(new BasicNameValuePair("createChannel", channal));
        if (!TextUtils.isEmpty(ChannelConfig.custSource))
            arrayList.add(new BasicNameValuePair("custSource", ChannelConfig.custSource));
        if (!TextUtils.isEmpty(ChannelConfig.store))
            arrayList.add(new BasicNameValuePair("store", ChannelConfig.store));
        if (!TextUtils.isEmpty(ChannelConfig.branch))
            arrayList.add(new BasicNameValuePair("branch", ChannelConfig.branch));
        return arrayList;
    }

    /**
     * The cast assumes the base task delivers a JSONObject; a null object fails in parseResponse
     * at json.toString().
     */
    @Override
    public SuningNetResult onNetResponse(Object resultObj) {
        return parseResponse((JSONObject) resultObj);
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6474, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        Log.e("rdsy", json.toString());
        String errorCode = json.optString("code");
        // The model is built from the full JSON before the code check, so success and failure
        // results both carry it and the caller can read the details either way.
        VerifyCodeModel model = new VerifyCodeModel(json);
        // Success requires a code of SLR_ERR_0005, SLR_ERR_0006 or SLR_ERR_0017. Any other code
        // fails, and so does a missing code field, because optString then returns a value that
        // matches none of the three.
        if (!("SLR_ERR_0005".equals(errorCode) || "SLR_ERR_0006".equals(errorCode) || "SLR_ERR_0017".equals(errorCode))) {
            return new BasicNetResult(false, model);
        }
        return new BasicNetResult(true, model);
    }

    /**
     * Unlike NeedVerifyCodeTask, this drops the error message; callers get only the failed flag.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6475, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) return (SuningNetResult) proxyResult.result;
        return new BasicNetResult(false);
    }

    /**
     * Optional; when it is left null or empty, getRequestBody omits the iarVerifyCode pair.
     */
    public void setIarVerifyCode(String iarVerifyCode) {
        this.iarVerifyCode = iarVerifyCode;
    }
}
