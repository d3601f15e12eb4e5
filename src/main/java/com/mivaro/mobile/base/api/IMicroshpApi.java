package com.mivaro.mobile.base.api;

/**
 * Description:掌上开店
 */
public interface IMicroshpApi extends IBaseApi {

}
