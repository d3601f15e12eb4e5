/*
 * Callback through which a mini program page receives onActivityResult.
 */
package com.mivaro.mobile.mp.sloader.preloadreact;

import android.content.Intent;

/**
 * 小程序页面 onActivityResult 回调
 */
public interface PreLoadActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
