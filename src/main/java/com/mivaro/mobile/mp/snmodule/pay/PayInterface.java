/*
 * Host payment entry points. Each reports through a PayCallback; wxPay takes a Bundle, and aliPay
 * also takes an isH5 flag.
 */
package com.mivaro.mobile.mp.snmodule.pay;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;

/**
 * 宿主提供的支付能力
 */
public interface PayInterface {

    void snPay(Activity activity, String orderInfo, PayCallback payCallback);

    void wxPay(Activity activity, Bundle bundle, PayCallback payCallback);

    void aliPay(Activity activity, String orderInfo, boolean isH5, PayCallback payCallback);
}
