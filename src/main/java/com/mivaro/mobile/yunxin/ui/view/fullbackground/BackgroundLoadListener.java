package com.mivaro.mobile.yunxin.ui.view.fullbackground;

/**
 * Hears that the full-screen background has been drawn (special: the picture of the page, not
 * the default one).
 */
public interface BackgroundLoadListener {

    void onLoadSuccess(boolean special);
}
