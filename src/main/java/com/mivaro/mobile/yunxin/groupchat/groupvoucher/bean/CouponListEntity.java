/*
 * Response model for a coupon list: a city id plus a list of CouponActInfoEntity items, the same
 * type that GroupCouponDetailActivity receives through its ACT_INFO extra.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;

import java.util.List;

public class CouponListEntity extends BaseGroupEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String cityId;
    private List<CouponActInfoEntity> actInfoList;

    /**
     * Returns the stored list reference itself, or null if none was ever set.
     */
    public List<CouponActInfoEntity> getActInfoList() {
        return actInfoList;
    }

    public void setActInfoList(List<CouponActInfoEntity> actInfoList) {
        this.actInfoList = actInfoList;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }


}
