/*
 * Marker interface without members; Commodity2 implements it.
 */
package com.mivaro.mobile.smallshop.bean;

public interface ICommodity {
}
