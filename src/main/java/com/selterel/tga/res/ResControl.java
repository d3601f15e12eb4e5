package com.selterel.tga.res;

/**
 * Keeps resources of one kind and releases them together.
 */
public interface ResControl {

    boolean canDeal(ResObject resObject);

    void addResource(ResObject resObject);

    void releaseResource();

    void releaseResource(ResObject resObject);
}
