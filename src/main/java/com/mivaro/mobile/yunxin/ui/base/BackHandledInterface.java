package com.mivaro.mobile.yunxin.ui.base;

/**
 * Implemented by the screens hosting chat fragments: the fragment on show hands itself over, so
 * that the screen can pass the back key to it first.
 */
public interface BackHandledInterface {
    void setSelectedFragment(YunxinBaseFragment selectedFragment);
}
