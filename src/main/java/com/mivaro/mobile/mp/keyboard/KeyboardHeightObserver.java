/*
 * Callback for soft keyboard height changes, reported together with the screen orientation.
 */
package com.mivaro.mobile.mp.keyboard;

/**
 * 软键盘高度变化监听
 */
public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int height, int orientation);
}
