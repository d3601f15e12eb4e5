package com.mivaro.mobile.yunxin.ui.view.subscription;

/**
 * Told as the subscription page scrolls: how far, and whether its title bar should now show.
 */
public interface OnTitleVisibilityChangeListener {
    void onViewScrolled(int y);

    void onTitleVisibilityChanged(boolean isVisible);
}
