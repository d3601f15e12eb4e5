package com.mivaro.mobile.mp.snmodule.customapi;

import android.os.Bundle;

/**
 * 自定义API回调:1 成功,2 失败,3 取消
 */
public interface SCustomApiCallback {

    void invoke(int code, Bundle data);
}
