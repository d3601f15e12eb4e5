package com.mivaro.mobile.snsoda.home.interfaces;

/**
 * Tab页selector
 *
 */

public interface ITabSelector {

}
