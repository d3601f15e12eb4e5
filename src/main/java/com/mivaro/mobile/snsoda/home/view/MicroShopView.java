/*
 * Declares an empty interface with no methods or constants.
 */
package com.mivaro.mobile.snsoda.home.view;

public interface MicroShopView {
}
