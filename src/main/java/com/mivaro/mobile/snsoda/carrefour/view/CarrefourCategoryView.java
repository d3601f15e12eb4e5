/*
 * Declares an empty interface with no methods to implement.
 */
package com.mivaro.mobile.snsoda.carrefour.view;

public interface CarrefourCategoryView {
}
