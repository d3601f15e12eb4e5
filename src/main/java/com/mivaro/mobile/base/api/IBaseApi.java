/*
 * Empty marker interface that module API interfaces extend as a common type.
 */
package com.mivaro.mobile.base.api;

public interface IBaseApi {

}
