package com.mivaro.mobile.components.view.tab.base;

import java.util.ArrayList;

/**
 * Tabs over a list of pages; updateUi(index) makes the page at index the shown one. Subclasses
 * show and hide the page views.
 */
public class BaseTab<T extends OnPageChangedCallback> {

    protected ArrayList<T> mPageList = new ArrayList<T>();
    protected int mPreiveIndex = -1;
    protected int mCurrentIndex = -1;

    public void updateUi(int index) {
        mPreiveIndex = mCurrentIndex == index ? -1 : mCurrentIndex;
        mCurrentIndex = index;
        if (mPreiveIndex >= 0) {
            mPageList.get(mPreiveIndex).onPageChanged(false);
        }
        if (mCurrentIndex >= 0) {
            mPageList.get(mCurrentIndex).onPageChanged(true);
        }
    }
}
