package com.mivaro.mobile.snsoda.popularize.view;

/**
 * @类名 EasyBuyDetailView
 */
public interface EasyBuyDetailView {
}
