/*
 * Callback that is handed a DeviceFpInter instance; it has no failure method.
 */
package com.mivaro.fpinterface;

public interface FpInitCallback {
    void onSuccess(DeviceFpInter deviceFp);
}
