/*
 * Empty interface with no methods, declaring the vegetable-market view type.
 */
package com.mivaro.mobile.smallshop.mvp.vegetable.view;

public interface IVegetableMarketView {
}
