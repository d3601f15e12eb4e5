/*
 * Requests that an SMS code be sent to a phone number, optionally with the answer to an earlier
 * risk check. Callers set the phone number, ticket, risk type and the slide or iar code through
 * the constructors and setters. The base task then calls getRequestBody, which builds the JSON via
 * buildJsonBody, encrypts it with RdsyEncryptor and sends it as the single pair _x_rdsy_block_.
 * riskType decides which stored code goes into the code field. Parsed responses always give a
 * successful result wrapping an RdsySendSmsCodeModel, and network errors give a failed one without
 * data.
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
import com.mivaro.mobile.login.util.PhoneFormatUtil;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.MMUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendSmsCodeTask extends SuningJsonTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String phoneNumber;
    private String verifyCode;
    private String riskType;
    private String ticket;
    /**
     * Both codes start non-null, so the code field is never put as null even when the matching
     * setter was not called.
     */
    private String slideCode = "";
    private String iarCode = "";

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * riskType and ticket stay null until their setters run, which sends riskType isNullVerifyCode
     * and no ticket key.
     */
    public SendSmsCodeTask(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = "";
        this.slideCode = "";
    }

    /**
     * Leaves phoneNumber null, so setPhoneNumber should run before the body is built; otherwise
     * userName and cntctMobileNum are omitted and phoneNum is formatted from null.
     */
    public SendSmsCodeTask() {
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The same value becomes slideCode, so this is how a slide verification answer reaches the
     * code field when riskType is isSlideVerifyCode.
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        this.slideCode = verifyCode;
    }

    /**
     * Sent only when riskType is isIarVerifyCode; any other risk type ignores it.
     */
    public void setIarCode(String iarCode) {
        this.iarCode = iarCode;
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6481, new Class[0], String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        return UrlConfig.rdsyUrl + "/rdsy/sendCode.do";

    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6482, new Class[0], List.class);
        if (proxyResult.isSupported) return (List) proxyResult.result;
        // buildJsonBody runs once for each log line and again for encryption, re-reading device
        // data each time; only the last call's output is encrypted. If encryption throws or
        // returns null, the list comes back empty.
        List<NameValuePair> arrayList = new ArrayList<>();
        String encrypt = null;
        SuningLog.i("RdsySendSmsCodeTask", "para " + buildJsonBody());
        try {
            SuningLog.i("RdsySendSmsCodeTask", "para " + buildJsonBody());
            encrypt = com.mivaro.mobie.ebuy.encrypt.RdsyEncryptor.encrypt(buildJsonBody());
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        if (null != encrypt)
            arrayList.add(new BasicNameValuePair("_x_rdsy_block_", encrypt));
        return arrayList;
    }

    private String buildJsonBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6483, new Class[0], String.class);
        if (proxyResult.isSupported)
            return (String) proxyResult.result;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sceneId", "PASSPORT_SODAAND");//从哪个场景进
            jsonBody.put("stepFlag", "3D58885D2B0CB135703770C03852E8CB");//当前环节
            jsonBody.put("appCode", "3c23e14d92ec44bca53103bfeba2d841");//	来源
            jsonBody.put("phoneNum", PhoneFormatUtil.format(phoneNumber));
            // org.json's put removes the key when the value is null, so an unset ticket is simply
            // absent from the body.
            jsonBody.put("ticket", ticket);
            // isIarVerifyCode sends iarCode and isSlideVerifyCode sends slideCode; null, empty or
            // any other value sends isNullVerifyCode with an empty code. For example, riskType
            // isSlideVerifyCode after setVerifyCode("abc") gives riskType isSlideVerifyCode and
            // code "abc".
            if (!TextUtils.isEmpty(riskType)) {
                switch (riskType) {
                    case "isIarVerifyCode":
                        jsonBody.put("riskType", "isIarVerifyCode");
                        jsonBody.put("code", iarCode);
                        break;
                    case "isSlideVerifyCode":
                        jsonBody.put("riskType", "isSlideVerifyCode");
                        jsonBody.put("code", slideCode);
                        break;
                    default:
                        jsonBody.put("riskType", "isNullVerifyCode");
                        jsonBody.put("code", "");
                        break;
                }
            } else {
                jsonBody.put("riskType", "isNullVerifyCode");
                jsonBody.put("code", "");
            }
            // The data block repeats the fixed device and channel fields of NeedVerifyCodeTask,
            // but without mode and subMode.
            JSONObject data = new JSONObject();
            data.put("ways", "duanxindl");// 	发送方式
            data.put("channel", "MOBILE");// 通道
            data.put("orderChannel", "208000202193");//订单系统渠道号
            data.put("dfpToken", DeviceFpManager.getToken());//指纹风控提供的token,调用静态方法获取,
            data.put("detect", MMUtils.getMMParam(LoginManager.getApplication().getApplicationContext(), Collector.SCENE.REGISTER));//设备检测参数
            data.put("appVersion", LoginManager.getInstance().getDeviceInfoService().versionName);
            data.put("loginTheme", "b2c");//	产品线编码
            if (!TextUtils.isEmpty(phoneNumber)) {
                data.put("userName", phoneNumber);
                data.put("cntctMobileNum", phoneNumber);
            }
            jsonBody.put("data", data);

        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        Log.e("rdsy", jsonBody.toString());
        return jsonBody.toString();
    }


    @Override
    public SuningNetResult onNetResponse(Object resultObj) {
        return parseResponse((JSONObject) resultObj);
    }

    /**
     * As in NeedVerifyCodeTask, no status code is checked: every parsed response counts as
     * success, and the model carries the server's verdict.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 6484, new Class[]{JSONObject.class}, SuningNetResult.class);
        if (proxyResult.isSupported) {
            return (SuningNetResult) proxyResult.result;
        }
        Log.e("rdsy", json.toString());
        RdsySendSmsCodeModel model = new RdsySendSmsCodeModel(json);

        return new BasicNetResult(true, model);
    }

    /**
     * The error details are dropped, so the caller sees only a failed result.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6485, new Class[]{SuningNetError.class}, SuningNetResult.class);
        if (proxyResult.isSupported) return (SuningNetResult) proxyResult.result;
        return new BasicNetResult(false);
    }
}
