package com.mivaro.mobile.base.api;

/**
 * Description:首页模块。
 */
public interface IHomeApi extends IBaseApi {

}
