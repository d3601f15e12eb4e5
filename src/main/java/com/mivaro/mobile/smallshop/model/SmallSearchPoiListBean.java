/*
 * Gson holder whose @SerializedName maps a differently named JSON key onto poiInfoBeanList, a list
 * of PoiSearchAddressBean.
 */
package com.mivaro.mobile.smallshop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SmallSearchPoiListBean {
    @Expose
    @SerializedName("baiduPoiInfoList")
    public List<PoiSearchAddressBean> poiInfoBeanList;
}
