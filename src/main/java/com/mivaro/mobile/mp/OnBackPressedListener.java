/*
 * A single callback for a back-key press on a mini-program page.
 */
package com.mivaro.mobile.mp;

/**
 * 小程序页面返回键监听
 */
public interface OnBackPressedListener {

    void onBackPressed();
}
