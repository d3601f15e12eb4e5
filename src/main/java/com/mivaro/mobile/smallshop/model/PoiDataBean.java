/*
 * Serializable wrapper holding one PoiBean and a list of PoiBean; the fields are package-private,
 * so code in the same package can bypass the accessors.
 */
package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.List;

public class PoiDataBean implements Serializable {

    /*显示数据*/
    PoiBean poiInfo;
    List<PoiBean> poiInfoList;

    public PoiBean getPoiInfo() {
        return poiInfo;
    }

    public List<PoiBean> getPoiInfoList() {
        return poiInfoList;
    }

    public void setPoiInfo(PoiBean poiInfo) {
        this.poiInfo = poiInfo;
    }

    public void setPoiInfoList(List<PoiBean> poiInfoList) {
        this.poiInfoList = poiInfoList;
    }
}
