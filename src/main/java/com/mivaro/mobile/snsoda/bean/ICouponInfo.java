package com.mivaro.mobile.snsoda.bean;

/**
 * Description: 使用优惠券信息 <br>
 */
public interface ICouponInfo {
}
