/*
 * Serializable wrapper around an insertion-ordered map of goods beans keyed by string, so the map
 * can be passed wherever a Serializable is required.
 */
package com.mivaro.mobile.snsoda.microshop.bean;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class GoodsMapBean implements Serializable{
    private LinkedHashMap<String,FloorItemGoodBean> goodsMap;

    public void setGoodsMap(LinkedHashMap goodsMap) {
        this.goodsMap = goodsMap;
    }

    public LinkedHashMap getGoodsMap() {
        return goodsMap;
    }
}
