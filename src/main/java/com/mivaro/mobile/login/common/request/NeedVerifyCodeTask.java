/*
 * Asks the server whether a phone number needs an extra verify step before an SMS is sent.
 * buildJsonBody assembles a nested JSON object of fixed scene values plus device, fingerprint and
 * version data. getRequestBody encrypts that string with RdsyEncryptor and sends it as the single
 * form pair _x_rdsy_block_. parseResponse wraps any returned JSON in an RdsyNeedVerifyCodeModel
 * and reports it as success, so the caller must read the model to learn the outcome. Network
 * errors produce a result carrying the error message.
 */
package com.mivaro.mobile.login.common.request;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NeedVerifyCodeTask extends SuningJsonTask {
    /**
     * Same Robust patch hook as in the other request tasks; a supported patch result replaces each
     * method's own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String phoneNumber;

    public NeedVerifyCodeTask(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * With this constructor phoneNumber stays null, and buildJsonBody leaves out userName and
     * cntctMobileNum.
     */
    public NeedVerifyCodeTask() {

    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6476, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        return UrlConfig.rdsyUrl + "/rdsy/needVerifyCode.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6477, new Class[0], List.class);
        if (proxyResult.isSupported) return (List) proxyResult.result;
        // If encryption throws or returns null, the list is returned empty and the request goes
        // out with no body pairs.
        List<NameValuePair> arrayList = new ArrayList<>();
        String encrypt = null;
        try {
            encrypt = com.mivaro.mobie.ebuy.encrypt.RdsyEncryptor.encrypt(buildJsonBody());
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        if (null != encrypt)
            arrayList.add(new BasicNameValuePair("_x_rdsy_block_", encrypt));
        return arrayList;
    }

    private String buildJsonBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6478, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        // Any exception while filling the object is logged and the JSON built so far is still
        // returned, so a failure partway yields a partial body rather than an error.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sceneId", "PASSPORT_SODAAND");//从哪个场景进
            jsonBody.put("stepFlag", "8763EC7BB5D7EEE18EDD1E4BD59A1679");//当前环节
            jsonBody.put("appCode", "3c23e14d92ec44bca53103bfeba2d841");//	来源
            JSONObject data = new JSONObject();
            data.put("ways", "duanxindl");// 	发送方式
            data.put("channel", "MOBILE");// 通道
            data.put("orderChannel", "208000202193");//订单系统渠道号
            data.put("dfpToken", DeviceFpManager.getToken());//指纹风控提供的token,调用静态方法获取,
            data.put("detect", MMUtils.getMMParam(LoginManager.getApplication().getApplicationContext(), Collector.SCENE.REGISTER));//设备检测参数
            data.put("appVersion", LoginManager.getInstance().getDeviceInfoService().versionName);
            data.put("loginTheme", "b2c");//	产品线编码
            // The raw phone number fills both userName and cntctMobileNum; SendSmsCodeTask, by
            // contrast, also puts a phoneNum run through PhoneFormatUtil.
            if (!TextUtils.isEmpty(phoneNumber)) {
                data.put("userName", phoneNumber);
                data.put("cntctMobileNum", phoneNumber);
            }

            // mode and subMode are put as JSON numbers, not strings.
            data.put("mode", 1);// 	模式
            data.put("subMode", 11);//子模式
            jsonBody.put("data", data);

        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        SuningLog.e("jsonBody " + jsonBody.toString());
        return jsonBody.toString();
    }


    @Override
    public SuningNetResult onNetResponse(Object resultObj) {
        return parseResponse((JSONObject) resultObj);
    }

    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6479, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        Log.e("rdsy", json.toString());
        // No status code is checked here; the result is always marked successful and the model
        // carries what the server decided.
        RdsyNeedVerifyCodeModel model = new RdsyNeedVerifyCodeModel(json);

        return new BasicNetResult(true, model);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6480, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) return (SuningNetResult) proxyResult.result;
        // Passes error.getMessage() into the result so the caller can show it; this dereferences
        // error, so a null error throws here.
        return new BasicNetResult(error.getMessage());
    }
}
