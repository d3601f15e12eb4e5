package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;

/**
 * Base of the small shop's answer beans: the floor type says which kind of floor (list item)
 * the bean is shown as.
 */
public class BaseBean implements Serializable {
    private String floorType;

    public String getFloorType() {
        return floorType;
    }
}
