/*
 * Empty marker interface that declares no constants or methods.
 */
package com.mivaro.mobile.snsoda.carrefour.config;

public interface CarrefourConstant {
}
