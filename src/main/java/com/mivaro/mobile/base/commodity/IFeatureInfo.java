package com.mivaro.mobile.base.commodity;

/**
 * Description:特色文案。
 */
public interface IFeatureInfo {

}
