package com.mivaro.mobile.snsoda.popularize;

/**
 * Told when the member grade of the detail page has loaded; pages that need nothing keep the
 * default.
 */
public interface onGradeCallBack {
    default void onGradeLoaded() {
    }
}
