/*
 * Declares no constants or methods, because the interface body is empty.
 */
package com.mivaro.mobile.base.config;

public interface HomeConstant {

}
