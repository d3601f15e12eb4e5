/*
 * Implements the pay interface with three empty methods, so a snPay, wxPay or aliPay request does
 * nothing and never invokes the given PayCallback.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mobile.mp.snmodule.pay.PayInterface;
import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;

public class NoopPayInterface implements PayInterface {
    @Override
    public void snPay(Activity activity, String data, PayCallback payCallback) {

    }

    @Override
    public void wxPay(Activity activity, Bundle bundle, PayCallback payCallback) {

    }

    @Override
    public void aliPay(Activity activity, String s, boolean b, PayCallback payCallback) {

    }
}
