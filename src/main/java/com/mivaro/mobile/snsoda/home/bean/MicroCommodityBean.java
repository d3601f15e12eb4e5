package com.mivaro.mobile.snsoda.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods selected into the member's micro-shop (read with Gson).
 */
public class MicroCommodityBean extends BaseBean {
    private List<MicroCommodityGroupInfoBean> commodityList = new ArrayList<>();

    public List<MicroCommodityGroupInfoBean> getCommodityList() {
        return commodityList;
    }

}
