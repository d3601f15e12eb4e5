/*
 * Contract requiring implementers to provide a single no-argument method, initialize2.
 */
package com.mivaro.mobile.base.api;

public interface IBaseApplication {

    public void initialize2();

}
