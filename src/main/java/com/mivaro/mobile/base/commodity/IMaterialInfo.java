package com.mivaro.mobile.base.commodity;

/**
 * Description:物料类
 */
public interface IMaterialInfo {

}
