/*
 * Host entry point for custom APIs, which report results through the SCustomApiCallback passed in.
 */
package com.mivaro.mobile.mp.snmodule.customapi;

import android.app.Activity;

import java.util.HashMap;

/**
 * 宿主提供的自定义API
 */
public interface SCustomApiInterface {

    void customApi(Activity activity, String type, HashMap<String, Object> param, SCustomApiCallback customApiCallback);
}
