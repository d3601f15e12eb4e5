/*
 * A single callback that receives the new Configuration when it changes.
 */
package com.mivaro.mobile.mp;

import android.content.res.Configuration;

/**
 * 小程序页面配置变化监听
 */
public interface OnConfigurationChangedListener {

    void onConfigurationChanged(Configuration newConfiguration);
}
