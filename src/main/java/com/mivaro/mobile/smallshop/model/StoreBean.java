/*
 * Serializable result holder pairing a String total count with a list of StoreParamBean entries
 * held in resultDate; both are returned exactly as set.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

public class StoreBean implements Serializable {

    /** 返回总条数 */
    private String resultCount;
    /** 结果列表 */
    private List<StoreParamBean> resultDate;

    public String getResultCount() {
        return resultCount;
    }

    public List<StoreParamBean> getResultDate() {
        return resultDate;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }

    public void setResultDate(List<StoreParamBean> resultDate) {
        this.resultDate = resultDate;
    }
}
