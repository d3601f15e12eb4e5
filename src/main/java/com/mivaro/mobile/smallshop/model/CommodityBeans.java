/*
 * Serializable page of commodity results that pairs a total count with a list of CommListBeans
 * rows; the list reference is stored and returned as given and is null until set.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

public class CommodityBeans implements Serializable {
    /*总条数*/
    private int relCount;
    /*商品集合*/
    private List<CommListBeans> commodityList;

    public int getRelCount() {
        return relCount;
    }

    public List<CommListBeans> getCommodityList() {
        return commodityList;
    }

    public void setRelCount(int relCount) {
        this.relCount = relCount;
    }

    public void setCommodityList(List<CommListBeans> commodityList) {
        this.commodityList = commodityList;
    }

}
