package com.mivaro.mobile.mp.snmodule.share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;

/**
 * 宿主提供的分享能力
 */
public interface ShareInterface {

    void share(Activity activity, String url, Callback successCallback, Callback failCallback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
