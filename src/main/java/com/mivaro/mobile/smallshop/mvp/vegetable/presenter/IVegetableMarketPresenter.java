/*
 * Empty interface with no methods, declaring the vegetable-market presenter type.
 */
package com.mivaro.mobile.smallshop.mvp.vegetable.presenter;

public interface IVegetableMarketPresenter {
}
