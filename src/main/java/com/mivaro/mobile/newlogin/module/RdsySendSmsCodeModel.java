/*
 * Applies the same decrypt and parse path as RdsyNeedVerifyCodeModel to a response whose data also
 * carries seqNum and lessTimes counters. The _x_rdsy_resp_ field is decrypted and parsed, and
 * status, code and msg are kept along with seqNum, lessTimes, ticket and riskType. riskType sets
 * the flags through RdsyNeedVerifyCodeModel's constants, so both models read the same labels. A
 * decryption or parse failure is caught and logged, and defaults stay in place.
 */
package com.mivaro.mobile.newlogin.module;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobie.ebuy.encrypt.RdsyDecryptor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONObject;

public class RdsySendSmsCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean needVerifyCode;
    private boolean isUseSlideVerifycode;
    private boolean isUseIarVertifycode;

    private String acessToken;

    private String publicKey;

    private String status;
    private String code;

    /**
     * seqNum and lessTimes are 0 both when data is missing and when a key is absent or not
     * numeric, so a zero cannot be told apart from no value.
     */
    private int seqNum;
    private int lessTimes;
    private String ticket;
    private String riskType;


    private String msg;

    private JSONObject decodeObj;

    public JSONObject getDecodeObj() {
        return decodeObj;
    }

    public String getRiskType() {
        return riskType;
    }

    public String getTicket() {
        return ticket;
    }

    public String getStatus() {
        return status;
    }

    /**
     * 解密 "_x_rdsy_resp_" 字段并解析短信发送结果
     */
    public RdsySendSmsCodeModel(JSONObject result) {
        if (result != null) {
            // An absent field becomes an empty string here rather than null.
            String conTent = result.optString("_x_rdsy_resp_");
            try {
                String decryptStr = RdsyDecryptor.decrypt(conTent);
                SuningLog.e("RdsySendSmsCodeModel", "decodeAES " + decryptStr);
                JSONObject obj = new JSONObject(decryptStr);
                // Stored before fields are read, so getDecodeObj returns the full plaintext JSON
                // whenever parsing succeeded.
                decodeObj = obj;
                status = obj.optString("status");
                code = obj.optString("code");
                msg = obj.optString("msg");
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj != null) {
                    // optInt also accepts numeric strings and doubles, truncating 3.9 to 3.
                    seqNum = dataObj.optInt("seqNum");
                    lessTimes = dataObj.optInt("lessTimes");
                    ticket = dataObj.optString("ticket");
                    riskType = dataObj.optString("riskType");

                    // Example: "isSlideVerifyCode" sets needVerifyCode and isUseSlideVerifycode
                    // true. "isNullVerifyCode", an unknown value or an empty string all leave
                    // every flag false.
                    if (TextUtils.equals(RdsyNeedVerifyCodeModel.IS_NULL_VERIFY_CODE, riskType)) {
                        this.needVerifyCode = false;
                    }
                    if (TextUtils.equals(RdsyNeedVerifyCodeModel.IS_SLIDE_VERIFY_CODE, riskType)) {
                        this.needVerifyCode = true;
                        this.isUseSlideVerifycode = true;
                    }
                    if (TextUtils.equals(RdsyNeedVerifyCodeModel.IS_IAR_VERIFY_CODE, riskType)) {
                        this.needVerifyCode = true;
                        this.isUseIarVertifycode = true;
                    }
                }
            } catch (Exception e) {
                // decrypt and the JSONObject constructor run before any field is set, so after a
                // caught exception the model holds only defaults.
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

    public String getAcessToken() {
        return acessToken;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getSeqNum() {
        return seqNum;
    }

}
