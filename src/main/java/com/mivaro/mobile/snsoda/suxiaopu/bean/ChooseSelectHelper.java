package com.mivaro.mobile.snsoda.suxiaopu.bean;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The goods chosen for the shop window, by commodity code, in display order. One helper is shared
 * by the chooser screen and every category page it shows.
 */
public class ChooseSelectHelper implements Serializable {
    private LinkedHashMap<String, FloorItemGoodBean> groupMap = new LinkedHashMap<>();

    public Map<String, FloorItemGoodBean> getGroupMap() {
        return groupMap;
    }
}
