package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's AuthTask (the Alipay SDK is a sign-in service that cannot be had). No
 * real sign-in happens: without the Alipay app the call answers resultStatus 4000 ("not
 * installed"); with it the call answers 9000 and an auth code made from the request's target_id,
 * which the app then hands to its own server like a real one.
 */
public class AuthTask {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "Alipay is not installed");
            answer.put("result", "");
            return answer;
        }
        String targetId = "";
        for (String pair : (authInfo == null ? "" : authInfo).split("&")) {
            if (pair.startsWith("target_id=")) {
                targetId = pair.substring("target_id=".length());
            }
        }
        answer.put("resultStatus", "9000");
        answer.put("memo", "");
        answer.put("result", "success=true&result_code=200&auth_code=AP" + targetId + "&user_id=" + targetId);
        return answer;
    }
}
