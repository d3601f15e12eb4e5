/*
 * Copies the three entries of Alipay's answer map into fields, then splits the result string on
 * "&" and each pair on its first "=" to pick out auth_code and result_code; other keys are
 * ignored. A null map or an empty result leaves the matching fields null.
 */
package com.mivaro.mobile.login.common.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus, memo, and from the result string its
 * result_code and auth_code ("key=value&..." pairs, values optionally in quotes).
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first "=" splits, so a value that holds "=" stays whole: "auth_code=ab=c"
            // gives "ab=c".
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote, a value of just "\"", from being cut. Example:
            // auth_code="X9" gives X9 with removeBrackets and "X9" with its quotes without it.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("auth_code=")) {
                authCode = value;
            } else if (pair.startsWith("result_code=")) {
                resultCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
