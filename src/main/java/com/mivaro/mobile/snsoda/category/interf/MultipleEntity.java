package com.mivaro.mobile.snsoda.category.interf;

/**
 * Each implementation reports an int view type; equal values are meant to share one item layout.
 */
public interface MultipleEntity {
    /**
     * get view type
     *
     * @return type
     */
    int getViewType();

}
