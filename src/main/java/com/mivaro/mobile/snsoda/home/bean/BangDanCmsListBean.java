/*
 * Wraps a map from string keys to BangDanCmsBean entries behind a getter and setter; the map is
 * null until setDataList assigns it.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

/**
 * CMS接口返回的数据bean
 */
public class BangDanCmsListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    Map<String, com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean> dataList;

    public Map<String, com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean> getDataList() {
        return dataList;
    }

    public void setDataList(Map<String, com.mivaro.mobile.snsoda.home.bean.BangDanCmsBean> dataList) {
        this.dataList = dataList;
    }
}
