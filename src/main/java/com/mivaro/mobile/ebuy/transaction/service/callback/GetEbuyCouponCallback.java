package com.mivaro.mobile.ebuy.transaction.service.callback;

import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;

/**
 * Told the outcome of a coupon claim, on the main thread; true when it handled it.
 */
public interface GetEbuyCouponCallback {
    boolean result(GetEbuyCouponResult result);
}
