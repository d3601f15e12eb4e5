package com.mivaro.mobile.snsoda.bean;

import java.util.List;

/**
 * A list of commodities, each wrapped as a CouponInfo.
 */
public interface ICommodityList {

    List<CouponInfo> getCommodities();

    void addCommodity(CouponInfo commodity);
}
