package com.mivaro.mobile.snsoda.found.bean;

/**
 * The commission rate of one commodity, filled by Gson from queryCommodityRate.do's
 * data.commodities entries.
 */
public class CommodityRateBean {
    private String commodityCode;
    private String commissionRate;

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommissionRate() {
        return commissionRate;
    }
}
