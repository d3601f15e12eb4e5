package com.mivaro.mobile.base.api;

/**
 * Description:物料模块。
 */
public interface IMaterialApi extends IBaseApi {

}
