package com.mivaro.mobile.base.commodity;

/**
 * Description:优惠券。
 */
public interface ICouponInfo {

}
