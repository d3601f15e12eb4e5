/*
 * Decrypts the _x_rdsy_resp_ field of a server response with RdsyDecryptor, parses the plaintext
 * as JSON, and keeps its status, code and msg plus riskType and ticket from its data object.
 * riskType is then matched against three string constants to set the verification flags, and
 * RdsySendSmsCodeModel reuses those constants. Any failure in decryption or parsing is caught and
 * logged.
 */
package com.mivaro.mobile.newlogin.module;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobie.ebuy.encrypt.RdsyDecryptor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

public class RdsyNeedVerifyCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean needVerifyCode;
    private boolean isUseSlideVerifycode;
    private boolean isUseIarVertifycode;
    /**
     * Labels compared against data.riskType; they are public so that other response models match
     * the same values.
     */
    public static final String IS_NULL_VERIFY_CODE = "isNullVerifyCode";//无验证码
    public static final String IS_SLIDE_VERIFY_CODE = "isSlideVerifyCode";//滑块验证码
    public static final String IS_IAR_VERIFY_CODE = "isIarVerifyCode";


    private String status;
    private String code;
    private String msg;
    private String riskType;
    private String ticket;

    /**
     * Whole decrypted JSON, giving access to keys not copied into fields; null if decryption or
     * parsing failed.
     */
    private JSONObject decodeObj;

    public String getRdsyNeedTicket() {
        return ticket;
    }

    public JSONObject getDecodeObj() {
        return decodeObj;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    /**
     * 解密 "_x_rdsy_resp_" 字段并解析风险类型
     */
    public RdsyNeedVerifyCodeModel(JSONObject result) {
        if (result != null) {
            // optString returns an empty string for an absent key, so the decryptor gets a
            // non-null string.
            String conTent = result.optString("_x_rdsy_resp_");
            try {
                String decryptStr = RdsyDecryptor.decrypt(conTent);
                SuningLog.e("RdsyNeedVerifyCodeModel", "decodeAES " + decryptStr);
                JSONObject obj = new JSONObject(decryptStr);
                // Assigned before any field is read, so decodeObj is set whenever the plaintext is
                // valid JSON, even when data is missing.
                decodeObj = obj;
                status = obj.optString("status");
                code = obj.optString("code");
                msg = obj.optString("msg");
                JSONObject dataObj = obj.optJSONObject("data");
                // Without a data object, riskType and ticket stay null and all three flags stay
                // false.
                if (dataObj != null) {
                    riskType = dataObj.optString("riskType");
                    ticket = dataObj.optString("ticket");
                    // riskType can equal at most one constant, so at most one branch runs.
                    // Example: "isIarVerifyCode" sets needVerifyCode and isUseIarVertifycode true
                    // and leaves isUseSlideVerifycode false; an unknown value or empty string
                    // leaves all three false, the same as isNullVerifyCode.
                    if (TextUtils.equals(IS_NULL_VERIFY_CODE, riskType)) {
                        this.needVerifyCode = false;
                    }
                    if (TextUtils.equals(IS_SLIDE_VERIFY_CODE, riskType)) {
                        this.needVerifyCode = true;
                        this.isUseSlideVerifycode = true;
                    }
                    if (TextUtils.equals(IS_IAR_VERIFY_CODE, riskType)) {
                        this.needVerifyCode = true;
                        this.isUseIarVertifycode = true;
                    }

                }
            } catch (Exception e) {
                // A throw can only come from decrypt or the JSONObject constructor, and both run
                // before any field is assigned, so the model then keeps null strings and false
                // flags.
                SuningLog.e(this, e);
            }

        }
    }

    public boolean isNeedVerifyCode() {
        return this.needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return this.isUseSlideVerifycode;
    }

    public boolean isUseIarVertifycode() {
        return this.isUseIarVertifycode;
    }

    public String getRiskType() {
        return riskType;
    }
}
