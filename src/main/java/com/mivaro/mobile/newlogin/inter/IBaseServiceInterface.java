/*
 * Empty marker interface that the login and user-center service interfaces extend, giving them a
 * common supertype.
 */
package com.mivaro.mobile.newlogin.inter;

public interface IBaseServiceInterface {
}
