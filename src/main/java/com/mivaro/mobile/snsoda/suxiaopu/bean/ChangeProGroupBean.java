package com.mivaro.mobile.snsoda.suxiaopu.bean;

/**
 * One goods item of the shop whose group changes (moved, added to a group, taken off the shelf);
 * sent by Gson in a request's commodityList.
 */
public class ChangeProGroupBean {
    private String commodityCode;
    private String supplierCode;

    public ChangeProGroupBean(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }
}
