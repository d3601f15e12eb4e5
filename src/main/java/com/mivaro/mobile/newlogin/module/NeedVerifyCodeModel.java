/*
 * Reads two verification flags from a server JSON object at construction; a null object or a
 * missing key leaves a flag false, since optBoolean falls back to false.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class NeedVerifyCodeModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean needVerifyCode;
    private boolean isUseSlideVerifycode;

    public NeedVerifyCodeModel(JSONObject result) {
        if (result != null) {
            this.needVerifyCode = result.optBoolean("needVerifyCode");
            this.isUseSlideVerifycode = result.optBoolean("isUseSlideVerifycode");
        }
    }

    public boolean isNeedVerifyCode() {
        return this.needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return this.isUseSlideVerifycode;
    }
}
