/*
 * Result of getToken(cb), delivered on the pool thread that ran the fetch.
 */
package com.mivaro.fpinterface;

public interface FpTokenCallback {
    void onSuccess(String token);

    void onFail(String error);
}
