/*
 * Mutable outcome of a login attempt: a success flag, a dfpTokenExpired flag, an error code and
 * the raw JSON response, each set through chained setters. setResponse also copies the response's
 * errorCode key into errorCode, so it overwrites any value set earlier with setErrorCode.
 */
package com.mivaro.mobile.newlogin.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class LoginResultModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isSuccess;
    private boolean dfpTokenExpired;
    private String errorCode;
    private JSONObject response;

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isDfpTokenExpired() {
        return dfpTokenExpired;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public JSONObject getResponse() {
        return response;
    }

    public LoginResultModel setSuccess(boolean success) {
        this.isSuccess = success;
        return this;
    }

    public LoginResultModel setDfpTokenExpired(boolean dfpTokenExpired) {
        this.dfpTokenExpired = dfpTokenExpired;
        return this;
    }

    public LoginResultModel setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * response must be non-null because optString is called on it. A missing errorCode key yields
     * an empty string, not null, and a later setErrorCode call replaces the copied code.
     */
    public LoginResultModel setResponse(JSONObject response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11004, new Class[]{JSONObject.class}, LoginResultModel.class);
        // When the proxy reports isSupported, its returned model is used and neither response nor
        // errorCode is touched.
        if (result.isSupported) {
            return (LoginResultModel)result.result;
        } else {
            this.response = response;
            this.errorCode = response.optString("errorCode");
            return this;
        }
    }

    public LoginResultModel() {
    }
}
