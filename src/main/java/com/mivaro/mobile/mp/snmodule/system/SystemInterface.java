package com.mivaro.mobile.mp.snmodule.system;

import android.app.Activity;

/**
 * 宿主提供的系统信息
 */
public interface SystemInterface {

    String app();

    String version();

    String deviceId(Activity activity);

    AppAddress address();
}
