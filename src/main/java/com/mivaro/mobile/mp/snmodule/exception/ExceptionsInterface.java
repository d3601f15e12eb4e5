/*
 * Host hook that receives a mini program error as string key-value pairs.
 */
package com.mivaro.mobile.mp.snmodule.exception;

import android.app.Activity;

import java.util.Map;

/**
 * 宿主提供的小程序异常上报
 */
public interface ExceptionsInterface {

    void miniProgramError(Activity activity, Map<String, String> error);
}
