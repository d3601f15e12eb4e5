package com.mivaro.mobile.snsoda.suxiaopu.bean;

import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.util.Map;

/**
 * Posted when the shop-window selection changes; carries the selection in display order.
 */
public class SelectStatusEvent {
    private Map<String, FloorItemGoodBean> groupMap;

    public SelectStatusEvent(Map<String, FloorItemGoodBean> groupMap) {
        this.groupMap = groupMap;
    }

    public Map<String, FloorItemGoodBean> getGroupMap() {
        return groupMap;
    }
}
