package com.yxpush.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yxpush.lib.bean.YxMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the yxpush SDK (not served): reads a push message out of the intent a vendor
 * channel opens the app with.
 */
public class YxMessageUtils {

    /** Huawei: the message is JSON in the query parameter key of the intent's data address. */
    public static YxMessage initYxMessageFromHuaWei(Context context, Intent intent, String key) {
        if (intent.getData() == null) {
            return null;
        }
        return parse(intent.getData().getQueryParameter(key));
    }

    /** OPPO: the message's fields are the intent's extras. */
    public static YxMessage initYxMessageFromOPPO(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (String name : extras.keySet()) {
                json.put(name, String.valueOf(extras.get(name)));
            }
        } catch (JSONException e) {
            return null;
        }
        return new YxMessage(json);
    }

    private static YxMessage parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new YxMessage(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
