/*
 * Declares an empty interface that holds no constants or methods.
 */
package com.mivaro.mobile.snsoda.home.configs;

public interface HomeConstant {

}
