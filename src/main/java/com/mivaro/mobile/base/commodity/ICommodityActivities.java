package com.mivaro.mobile.base.commodity;

/**
 * Description:活动。
 */
public interface ICommodityActivities {

}
