/*
 * Empty interface for home-module constants; it declares no members.
 */
package com.mivaro.mobile.snsoda.snsoda.home.config;

public interface HomeConst {
}
