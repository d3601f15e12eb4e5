/*
 * Payment outcome from the host: success, failure with a message, or cancel.
 */
package com.mivaro.mobile.mp.snmodule.pay.callback;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void success();

    void fail(String msg);

    void cancel();
}
