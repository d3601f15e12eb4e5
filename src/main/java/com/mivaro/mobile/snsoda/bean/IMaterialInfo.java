/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.mivaro.mobile.snsoda.bean;

public interface IMaterialInfo {
}
