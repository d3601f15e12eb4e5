package com.mivaro.mobile.smallshop.bean;

import java.util.ArrayList;

/**
 * One page of a store's commodity list, the "data" part of getStoreCommodityList.json.
 */
public class CommodityListBean extends BaseBean2 {
    /** 总数 */
    private int relCount;
    private ArrayList<CommodityBean> commodityList;

    public int getRelCount() {
        return relCount;
    }

    /**
     * Never null: a page without a list reads as an empty one.
     */
    public ArrayList<CommodityBean> getCommodityList() {
        if (commodityList == null) {
            commodityList = new ArrayList<>();
        }
        return commodityList;
    }
}
