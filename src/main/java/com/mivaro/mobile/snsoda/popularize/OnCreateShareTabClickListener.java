package com.mivaro.mobile.snsoda.popularize;

/**
 * Told which tab of the create-share page (0 mini program, 1 text, 2 picture) was tapped. A page
 * that registers no listener keeps the default, which does nothing.
 */
public interface OnCreateShareTabClickListener {
    default void onTabClick(int position) {
    }
}
