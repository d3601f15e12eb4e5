package com.mivaro.mobile.base.api;

/**
 * Description:商详功能模块API
 */
public interface IDetailApi extends IBaseApi {

}
