/*
 * Parses the need, slide and Iar verification flags from a JSON object at construction; null input
 * or absent keys leave them false.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class NeedVerifyCodeNewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean needVerifyCode;
    private boolean isUseSlideVerifycode;
    // 图片验证码字段，当前未从响应中读取
    private boolean isUsePicVertifycode;
    private boolean isUseIarVertifycode;

    public NeedVerifyCodeNewModel(JSONObject result) {
        if (result != null) {
            this.needVerifyCode = result.optBoolean("needVerifyCode");
            this.isUseSlideVerifycode = result.optBoolean("isUseSlideVerifycode");
            // The field isUseIarVertifycode is filled from the key isIarVerifyCode, whose spelling
            // differs from the field name.
            this.isUseIarVertifycode = result.optBoolean("isIarVerifyCode");
        }
    }

    public boolean isNeedVerifyCode() {
        return this.needVerifyCode;
    }

    public boolean isUseSlideVerifycode() {
        return this.isUseSlideVerifycode;
    }

    public boolean isUsePicVertifycode() {
        return this.isUsePicVertifycode;
    }

    public boolean isUseIarVertifycode() {
        return this.isUseIarVertifycode;
    }
}
