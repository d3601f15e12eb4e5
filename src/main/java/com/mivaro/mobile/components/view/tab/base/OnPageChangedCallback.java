package com.mivaro.mobile.components.view.tab.base;

/**
 * A tab page, told when it becomes the shown page or stops being it.
 */
public interface OnPageChangedCallback {

    void onPageChanged(boolean selected);
}
