package com.mivaro.mobile.base.commodity;

/**
 * Description:推荐信息
 */
public interface IRecommendInfo {

}
